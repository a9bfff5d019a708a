/*
 * Arranges removable sections in a vertical stack with draggable divider strips between them,
 * framed by a fixed top strip (toolbar and layout menu) and a fixed bottom strip. The sections and
 * dividers lists run in parallel: divider i sits between section i and section i+1, and relayout
 * derives every section's bounds from the y positions of the strips around it. Dropping
 * SectionData on any strip inserts a new section and a new divider at that point, with
 * DropIndicator previewing the target area while the drag hovers. Dragging a divider only previews
 * the move until release, and the grips snap it next to a neighbour. writeState and readState
 * persist the divider positions and the per-section item lists.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public final class PanelStack extends JComponent {
    /**
     * Sections in top-to-bottom order; each is also a child component, so adding or removing one
     * must touch both the list and the component tree.
     */
    private final ArrayList sections = new ArrayList();
    /**
     * Resizable strips between sections; index i separates section i from section i+1, so
     * insertSection and removeSection add or remove one divider together with each section.
     */
    private final ArrayList dividers = new ArrayList();
    /**
     * Fixed strip at y 0 with a toolbar and the layout menu; it is also a drop target for
     * inserting a section at the top.
     */
    private final Strip topStrip = new Strip(false, false, true);
    /**
     * Fixed strip with no toolbar at the bottom edge; it is also a drop target for appending a
     * section.
     */
    private final Strip bottomStrip = new Strip(false, true, false);
    /**
     * True from a mouse press on any strip until its release; while set, relayout leaves section
     * bounds alone and paint draws the divider preview.
     */
    private boolean dragging = false;
    /**
     * Added first, so it is the first child component.
     */
    private final DropIndicator dropIndicator = new DropIndicator();
    /**
     * Cached result of getDividerPoints, rebuilt only when the divider count changes.
     */
    private Point[] dividerPoints;

    public PanelStack() {
        super();
        this.add(this.dropIndicator);
        this.add(this.topStrip);
        this.add(this.bottomStrip);
    }

    // Each point holds a divider's top (plus margin) as x and its inner height as y.
    public final Point[] getDividerPoints() {
        // The array and its Point objects are reused between calls, so a caller holding an earlier
        // result sees it overwritten by the next call.
        if (this.dividerPoints == null || this.dividerPoints.length != this.dividers.size()) {
            this.dividerPoints = new Point[this.dividers.size()];
        }

        for (int index = 0; index < this.dividers.size(); ++index) {
            Strip divider = (Strip)this.dividers.get(index);
            if (this.dividerPoints[index] == null) {
                this.dividerPoints[index] = new Point(divider.getY() + 2, divider.getHeight() - 4);
            } else {
                this.dividerPoints[index].setLocation(divider.getY() + 2, divider.getHeight() - 4);
            }
        }

        return this.dividerPoints;
    }

    /**
     * Offers the code to each section's content in stack order and stops at the first one whose
     * handle returns true; later sections never see a handled code.
     */
    public final void dispatch(byte code) {
        for (int index = 0; index < this.sections.size(); ++index) {
            if (((Section)this.sections.get(index)).content.handle(code)) {
                return;
            }
        }

    }

    /**
     * Each section's content is reset before its component is removed; the dividers are then
     * removed too, leaving only the fixed strips and the drop indicator.
     */
    public final void reset() {
        int index;
        for (index = 0; index < this.sections.size(); ++index) {
            Section section;
            (section = (Section)this.sections.get(index)).reset();
            this.remove(section);
        }

        this.sections.clear();

        for (index = 0; index < this.dividers.size(); ++index) {
            this.remove((Strip)this.dividers.get(index));
        }

        this.dividers.clear();
        // With no sections left, relayout only repositions the top and bottom strips.
        this.relayout();
        this.repaint();
    }

    private static int dividerHeight() {
        return 7;
    }

    /**
     * Tracks the toolbar service's height, so the top strip and everything below it shift when
     * that height changes.
     */
    private static int topStripHeight() {
        return Services.toolbar.getToolBarHeight();
    }

    private static int bottomStripHeight() {
        return 7;
    }

    /**
     * Layout is a boolean flag, the divider count, each divider's y, the section count, then each
     * section's own state; an empty stack writes only false.
     */
    public final void writeState(DataOutput output) throws IOException {
        if (this.sections.isEmpty()) {
            output.writeBoolean(false);
        } else {
            output.writeBoolean(true);
            output.writeInt(this.dividers.size());

            int index;
            for (index = 0; index < this.dividers.size(); ++index) {
                output.writeInt(((Strip)this.dividers.get(index)).getY());
            }

            output.writeInt(this.sections.size());

            for (index = 0; index < this.sections.size(); ++index) {
                ((Section)this.sections.get(index)).writeState(output);
            }

        }
    }

    /**
     * Starts at the divider count, so the stream must already be past the flag that writeState
     * puts first; dividers and sections are appended to the current lists.
     */
    public final void readState(DataInput input) throws IOException, EOFException {
        int count = input.readInt();

        int sectionIndex;
        for (int dividerIndex = 0; dividerIndex < count; ++dividerIndex) {
            Strip divider;
            (divider = new Strip(true, false, false)).setLocation(0, input.readInt());
            this.dividers.add(divider);
            this.add(divider);
        }

        count = input.readInt();

        for (sectionIndex = 0; sectionIndex < count; ++sectionIndex) {
            Section section = new Section();
            this.sections.add(section);
            // Each section is read as an item count followed by that many single-byte item ids.
            int itemCount = input.readInt();

            for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                byte itemId;
                // Each item id read from the stream is marked active before it is applied, and it
                // is also used as an index into SidePanelRegistry.items.
                SidePanelRegistry.setActive(itemId = input.readByte(), true);
                section.addPanel(SidePanelRegistry.items[itemId]);
            }

            this.add(section);
        }

        // Only validate runs here, so sections keep whatever bounds they have until relayout is
        // called.
        this.validate();
        this.repaint();
    }

    /**
     * Appends a section without a divider; insertSection relies on this only when the stack is
     * empty, where no divider is needed.
     */
    public final void addSection(SectionData data) {
        Section section = new Section();
        SectionLoader.populate(data.items, section);
        this.sections.add(section);
        this.add(section);
        this.relayout();
        this.repaint();
    }

    /**
     * Adds a section where the given strip is, together with a divider on the side of it that
     * faces the existing sections, and hides the drop preview.
     */
    private void insertSection(SectionData data, Strip strip) {
        this.dropIndicator.setVisible(false);
        // An empty stack needs no divider, so the section is simply appended and fills the whole
        // area.
        if (this.sections.isEmpty()) {
            this.addSection(data);
            return;
        }
        Section section = new Section();
        SectionLoader.populate(data.items, section);
        Rectangle bounds = this.boundsFor(strip);
        section.setBounds(bounds);
        Strip divider = new Strip(true, false, false);
        // Top insert: the new divider sits right under the new section, and relayout then shrinks
        // the old first section to start below that divider.
        if (strip.equals(this.topStrip)) {
            this.sections.add(0, section);
            this.dividers.add(0, divider);
            divider.setBounds(0, bounds.y + bounds.height, this.getWidth(), dividerHeight());
        } else if (strip.equals(this.bottomStrip)) {
            this.sections.add(section);
            this.dividers.add(divider);
            divider.setBounds(0, bounds.y - dividerHeight(), this.getWidth(), dividerHeight());
        } else {
            // Middle insert after divider k: the section and divider go in at k+1. For an upper
            // section at y 100, height 200 and a lower one at y 307, height 100, the bounds run
            // from 200 to 357; the old strip moves to 193 and the new divider to 357.
            int insertIndex = this.dividers.indexOf(strip) + 1;
            this.sections.add(insertIndex, section);
            this.dividers.add(insertIndex, divider);
            strip.setLocation(0, bounds.y - dividerHeight());
            divider.setBounds(0, bounds.y + bounds.height, this.getWidth(), dividerHeight());
        }

        // The divider is added before the section, so it comes earlier in the child order.
        this.add(divider);
        this.add(section);
        this.relayout();
        this.repaint();
    }

    /**
     * An empty stack offers the whole area between the fixed strips. For the top strip with a
     * first section 400 high, the result starts at the toolbar height and is 200 high.
     */
    private Rectangle boundsFor(Strip strip) {
        Rectangle bounds;
        if (this.sections.isEmpty()) {
            bounds = new Rectangle(0, topStripHeight(), this.getWidth(), this.getHeight() - topStripHeight() - bottomStripHeight());
        } else if (strip.equals(this.topStrip)) {
            Section first = (Section)this.sections.get(0);
            bounds = new Rectangle(0, topStripHeight(), this.getWidth(), first.getHeight() / 2);
        } else {
            int dividerIndex;
            Section upper;
            int top;
            if (strip.equals(this.bottomStrip)) {
                upper = (Section)this.sections.get(this.sections.size() - 1);
                top = upper.getY() + upper.getHeight() / 2;
                bounds = new Rectangle(0, top, this.getWidth(), this.getHeight() - top - bottomStripHeight());
            } else {
                dividerIndex = this.dividers.indexOf(strip);
                upper = (Section)this.sections.get(dividerIndex);
                Section lower = (Section)this.sections.get(dividerIndex + 1);
                top = upper.getY() + upper.getHeight() / 2;
                bounds = new Rectangle(0, top, this.getWidth(), lower.getY() + lower.getHeight() / 2 - top);
            }
        }

        return bounds;
    }

    /**
     * Collapses the section above the divider to 20 pixels. With the previous divider at y 100,
     * this one moves to 100 + 20 + 7 = 127, leaving 107 to 127 for the section.
     */
    private void placeBelowPrevious(Strip divider) {
        int dividerIndex;
        if ((dividerIndex = this.dividers.indexOf(divider)) == 0) {
            divider.setLocation(0, this.topStrip.getY() + topStripHeight() + 20);
        } else {
            divider.setLocation(0, ((Strip)this.dividers.get(dividerIndex - 1)).getY() + 20 + dividerHeight());
        }

        this.repaint();
    }

    /**
     * Collapses the section below the divider to 20 pixels. With the next divider at y 300, this
     * one moves to 300 - 20 - 7 = 273, and the section spans 280 to 300.
     */
    private void placeAboveNext(Strip divider) {
        int dividerIndex;
        if ((dividerIndex = this.dividers.indexOf(divider)) == this.dividers.size() - 1) {
            divider.setLocation(0, this.bottomStrip.getY() - 20 - bottomStripHeight());
        } else {
            divider.setLocation(0, ((Strip)this.dividers.get(dividerIndex + 1)).getY() - 20 - dividerHeight());
        }

        this.repaint();
    }

    /**
     * Shows the same rectangle that insertSection would give the new section for this strip.
     */
    private void showDropZone(Strip strip) {
        this.dropIndicator.setBounds(this.boundsFor(strip));
        this.dropIndicator.setVisible(true);
    }

    /**
     * Removes the divider above the section, or for the first section the divider below it, so the
     * neighbour grows into the freed space on relayout.
     */
    private void removeSection(Section section) {
        int sectionIndex = this.sections.indexOf(section);
        if (!this.dividers.isEmpty()) {
            Strip divider = (Strip)this.dividers.get(sectionIndex > 0 ? sectionIndex - 1 : 0);
            this.remove(divider);
            this.dividers.remove(divider);
        }

        this.remove(section);
        this.sections.remove(section);
        // Once the last section is gone, the dividers are cleared and the controller is told that
        // the stack is empty.
        if (this.sections.isEmpty()) {
            this.dividers.clear();
            Globals.controller.onSectionsCleared();
        }

        this.relayout();
        this.repaint();
    }

    /**
     * Fixed strips are placed first, because the section bounds below are computed from strip
     * positions; dividers keep their own y and only get resized here.
     */
    public final void relayout() {
        this.topStrip.setBounds(0, 0, this.getWidth(), topStripHeight());
        this.bottomStrip.setBounds(0, this.getHeight() - bottomStripHeight(), this.getWidth(), bottomStripHeight());
        int index;
        if (!this.sections.isEmpty()) {
            // A single section fills the whole area between the fixed strips, whatever divider
            // positions remain.
            if (this.sections.size() == 1) {
                Section only;
                (only = (Section)this.sections.get(0)).setBounds(0, topStripHeight(), this.getWidth(), this.getHeight() - topStripHeight() - bottomStripHeight());
                only.validate();
            } else {
                int count;
                if (!this.dragging) {
                    count = this.sections.size();

                    // Each section fills the space between the strip above and the strip below it.
                    for (index = 0; index < count; ++index) {
                        Section section = (Section)this.sections.get(index);
                        // Section 0 starts under the top strip, the last one ends at the bottom
                        // strip, and any other section sits between dividers index-1 and index.
                        // With a divider at y 200 and height 7, the next section starts at 207.
                        Strip above = index == 0 ? this.topStrip : (Strip)this.dividers.get(index - 1);
                        Strip below = index < count - 1 ? (Strip)this.dividers.get(index) : this.bottomStrip;
                        int top = above.getY() + above.getHeight();
                        section.setBounds(0, top, this.getWidth(), below.getY() - top);
                        section.validate();
                    }
                }

                // Dividers are sized even during a drag, so a divider created with only a location
                // still gets its full width and its height of 7.
                for (index = 0; index < this.dividers.size(); ++index) {
                    ((Strip)this.dividers.get(index)).setSize(this.getWidth(), dividerHeight());
                }
            }
        }

        this.validate();
    }

    /** A section dropped elsewhere (on a page) is inserted as a drop on the bottom strip. */
    public final void drop(DropTargetDropEvent event) {
        this.bottomStrip.drop(event);
    }

    /**
     * Children paint first, then each divider being dragged gets a highlight bar at its preview y,
     * drawn over the sections.
     */
    public final void paint(Graphics graphics) {
        super.paint(graphics);
        if (this.dragging) {
            int count = this.dividers.size();

            for (int index = 0; index < count; ++index) {
                Strip divider;
                if ((divider = (Strip)this.dividers.get(index)).dragging) {
                    graphics.setColor(Globals.dragHighlightColor);
                    graphics.fillRect(0, Strip.getDividerY(divider), divider.getWidth(), divider.getHeight());
                }
            }
        }

    }

    // Accessors used by the inner classes.
    public static void removeSectionFrom(PanelStack stack, Section section) {
        stack.removeSection(section);
    }

    public static void insertSectionInto(PanelStack stack, SectionData data, Strip strip) {
        stack.insertSection(data, strip);
    }

    public static void setDragging(PanelStack stack, boolean dragging) {
        stack.dragging = dragging;
    }

    public static ArrayList getDividers(PanelStack stack) {
        return stack.dividers;
    }

    public static Strip getTopStrip(PanelStack stack) {
        return stack.topStrip;
    }

    public static Strip getBottomStrip(PanelStack stack) {
        return stack.bottomStrip;
    }

    public static void showDropZoneFor(PanelStack stack, Strip strip) {
        stack.showDropZone(strip);
    }

    public static DropIndicator getDropIndicator(PanelStack stack) {
        return stack.dropIndicator;
    }

    public static void placeBelowPreviousOf(PanelStack stack, Strip divider) {
        stack.placeBelowPrevious(divider);
    }

    public static void placeAboveNextOf(PanelStack stack, Strip divider) {
        stack.placeAboveNext(divider);
    }

    /**
     * A horizontal strip used for all three roles: the fixed top and bottom edges and the
     * resizable dividers. Every strip accepts section drops, and only a resizable one can be moved
     * by dragging or by its grips.
     */
    private final class Strip extends JPanel implements DropTargetListener, MouseListener, MouseMotionListener, ActionListener {
        private final boolean resizable;
        private boolean hovered = false;
        private int dragStartY;
        private int dragY;
        private int dividerY;
        private Grip upGrip;
        private Grip downGrip;
        private JToolBar toolBar;
        public boolean dragging = false;
        private JButton layoutButton = null;
        private JPopupMenu layoutMenu = null;
        public final PanelStack owner;

        /**
         * resizable gives a divider with two grips and no layout manager; otherwise a BorderLayout
         * holds an optional toolbar in the centre and, with withLayoutMenu, the layout button on
         * the east side.
         */
        public Strip(boolean resizable, boolean withoutToolBar, boolean withLayoutMenu) {
            super((LayoutManager)null);
            this.owner = PanelStack.this;
            this.resizable = resizable;
            if (resizable) {
                this.upGrip = new Grip(this, true);
                this.downGrip = new Grip(this, false);
                this.add(this.upGrip);
                this.add(this.downGrip);
            } else {
                this.setLayout(new BorderLayout());
                if (!withoutToolBar) {
                    this.toolBar = new JToolBar();
                    this.toolBar.setFloatable(false);
                    this.toolBar.setRollover(true);
                    this.add(this.toolBar, "Center");
                }

                if (withLayoutMenu) {
                    this.layoutMenu = new JPopupMenu();

                    // Builds a toggle item for each id from 0 to 10 that the registry reports as
                    // available and registers each item with the registry; each item and the
                    // button report to this strip's actionPerformed.
                    for (byte itemId = 0; itemId < 11; ++itemId) {
                        if (SidePanelRegistry.isAvailable(itemId)) {
                            ToggleMenuItem menuItem;
                            (menuItem = new ToggleMenuItem(itemId)).addActionListener(this);
                            SidePanelRegistry.bindMenuItem(itemId, menuItem);
                            this.layoutMenu.add(menuItem);
                        }
                    }

                    this.layoutMenu.addSeparator();
                    this.layoutMenu.add(Services.menuItems.defaultLayoutItem);
                    this.layoutMenu.add(Services.menuItems.saveLayoutItem);
                    this.layoutButton = new JButton(Services.utils.loadIcon("defaultlayout_option.gif"));
                    this.layoutButton.setToolTipText(PanelStackTips.texts[14]);
                    this.layoutButton.addActionListener(this);
                    JToolBar buttonBar;
                    (buttonBar = new JToolBar()).setFloatable(false);
                    buttonBar.setRollover(true);
                    buttonBar.add(this.layoutButton);
                    this.add(buttonBar, "East");
                }
            }

            // Cursor type 8 is AWT's N_RESIZE_CURSOR, shown only on dividers.
            this.setCursor(resizable ? new Cursor(8) : Cursor.getDefaultCursor());
            // The DropTarget constructor attaches itself to this strip, so the strip receives the
            // drag callbacks below.
            new DropTarget(this, this);
            this.addMouseListener(this);
            this.addMouseMotionListener(this);
            // The strip has no location yet; each press takes its y again.
            this.dividerY = this.getY();
        }

        public final void updateUI() {
            super.updateUI();
            if (this.layoutMenu != null) {
                SwingUtilities.updateComponentTreeUI(this.layoutMenu);
            }

        }

        /**
         * Menu toggles forward their id and new selected state to the controller; the only other
         * registered source is the layout button, which opens the popup under it.
         */
        public final void actionPerformed(ActionEvent event) {
            if (event.getSource() instanceof ToggleMenuItem) {
                ToggleMenuItem source = (ToggleMenuItem)event.getSource();
                Globals.controller.setItemActive(source.id, source.isSelected());
            } else {
                this.layoutMenu.show(this.layoutButton, this.layoutButton.getX(), this.layoutButton.getY() + this.layoutButton.getHeight());
            }

        }

        /**
         * The grips are moved to the right edge on every paint, so they follow width changes from
         * relayout; hovering covers the whole strip with the rollover colour, painted after the
         * children.
         */
        public final void paint(Graphics graphics) {
            if (this.resizable) {
                this.upGrip.setLocation(this.getWidth() - 12, 2);
                this.downGrip.setLocation(this.getWidth() - 19, 2);
                super.paint(graphics);
                if (this.hovered) {
                    graphics.setColor(UIManager.getColor("_rollover"));
                    graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                } else {
                    graphics.setColor(UIManager.getColor("control"));
                    graphics.fillRect(0, 2, 3, this.getHeight() - 4);
                }
            } else {
                super.paint(graphics);
            }

        }

        /**
         * Only SectionData is accepted, as ACTION_MOVE (2); the transferred data then becomes a
         * new section at this strip's place in the stack.
         */
        public final void drop(DropTargetDropEvent event) {
            if (DropSupport.hasFlavor(SectionData.FLAVOR.getHumanPresentableName(), event.getCurrentDataFlavorsAsList())) {
                event.acceptDrop(2);

                try {
                    SectionData data = (SectionData)event.getTransferable().getTransferData(SectionData.FLAVOR);
                    PanelStack.insertSectionInto(this.owner, data, this);
                    event.dropComplete(true);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            } else {
                event.rejectDrop();
            }
        }

        /**
         * Runs for fixed strips too; their release then puts them back at the y they already had.
         */
        public final void mousePressed(MouseEvent event) {
            PanelStack.setDragging(this.owner, true);
            this.dragStartY = event.getY();
            this.dividerY = this.getY();
        }

        /**
         * Repaints the old preview band, computes the new one and repaints it, so the highlight
         * drawn by the owner's paint follows the mouse.
         */
        public final void mouseDragged(MouseEvent event) {
            if (this.resizable) {
                this.dragging = true;
                this.owner.repaint(0L, 0, this.dividerY, this.getWidth(), this.getHeight());
                // The strip itself does not move during the drag, so its y plus the mouse offset
                // since the press gives the pointer's position in the owner.
                this.dragY = this.getY() + event.getPoint().y - this.dragStartY;
                Strip above;
                Strip below;
                int dividerIndex;
                // The neighbours are the top strip or the previous divider above, and the bottom
                // strip or the next divider below; a lone divider falls between the two fixed
                // strips.
                if ((dividerIndex = PanelStack.getDividers(this.owner).indexOf(this)) == 0) {
                    above = PanelStack.getTopStrip(this.owner);
                    if (PanelStack.getDividers(this.owner).size() == 1) {
                        below = PanelStack.getBottomStrip(this.owner);
                    } else {
                        below = (Strip)PanelStack.getDividers(this.owner).get(1);
                    }
                } else if (dividerIndex == PanelStack.getDividers(this.owner).size() - 1) {
                    if (PanelStack.getDividers(this.owner).size() == 1) {
                        above = PanelStack.getTopStrip(this.owner);
                    } else {
                        above = (Strip)PanelStack.getDividers(this.owner).get(dividerIndex - 1);
                    }

                    below = PanelStack.getBottomStrip(this.owner);
                } else {
                    above = (Strip)PanelStack.getDividers(this.owner).get(dividerIndex - 1);
                    below = (Strip)PanelStack.getDividers(this.owner).get(dividerIndex + 1);
                }

                // Only follow the mouse while staying between the neighbouring strips.
                if (this.dragY > above.getY() + above.getHeight() && this.dragY < below.getY() - below.getHeight()) {
                    this.dividerY = this.dragY;
                }

                this.owner.repaint(0L, 0, this.dividerY, this.getWidth(), this.getHeight());
            }

        }

        public final void mouseReleased(MouseEvent event) {
            this.dragging = false;
            PanelStack.setDragging(this.owner, false);
            // The divider only truly moves on release, to the last valid preview position. A
            // release with no drag leaves it where the press found it.
            this.setLocation(0, this.dividerY);
            this.owner.repaint();
            // relayout runs after setLocation so the sections take the divider's new position.
            this.owner.relayout();
        }

        /**
         * The preview only shows for data carrying the SectionData flavour; other drags are
         * ignored.
         */
        public final void dragEnter(DropTargetDragEvent event) {
            if (DropSupport.hasFlavor(SectionData.FLAVOR.getHumanPresentableName(), event.getCurrentDataFlavorsAsList())) {
                PanelStack.showDropZoneFor(this.owner, this);
            }

        }

        /**
         * Hides the preview whatever the flavour, since a drag that leaves never reaches drop.
         */
        public final void dragExit(DropTargetEvent event) {
            PanelStack.getDropIndicator(this.owner).setVisible(false);
        }

        public final void dragOver(DropTargetDragEvent event) {
        }

        public final void dropActionChanged(DropTargetDragEvent event) {
        }

        public final void mouseEntered(MouseEvent event) {
            if (this.resizable) {
                this.hovered = true;
                this.repaint();
            }

        }

        public final void mouseExited(MouseEvent event) {
            if (this.resizable) {
                this.hovered = false;
                this.repaint();
            }

        }

        public final void mouseClicked(MouseEvent event) {
        }

        public final void mouseMoved(MouseEvent event) {
        }

        /**
         * Static read of the preview y, used by the owner's paint for the highlight bar.
         */
        public static int getDividerY(Strip strip) {
            return strip.dividerY;
        }
    }

    /**
     * One slot in the stack, holding a SectionContent that fills it; layout, persistence and panel
     * changes are all forwarded to that content.
     */
    final class Section extends JComponent implements Removable {
        public SectionContent content;
        public final PanelStack owner;

        public Section() {
            super();
            this.owner = PanelStack.this;
            this.setLayout(new BorderLayout());
            this.content = new SectionContent(this);
            this.add(this.content, "Center");
        }

        /**
         * The content re-lays itself out after every standard validation, including those that
         * relayout triggers.
         */
        public final void validate() {
            super.validate();
            this.content.relayout();
        }

        public final void reset() {
            this.content.reset();
        }

        public final void writeState(DataOutput output) throws IOException {
            this.content.writeState(output);
        }

        /**
         * The sidePanel is attached to this section before the content applies it, and the content
         * is validated afterwards so the result is laid out.
         */
        public final void addPanel(SidePanel sidePanel) {
            sidePanel.attachTo(this);
            this.content.addPanel(sidePanel);
            this.content.validate();
        }

        /**
         * Unlike addPanel, the content is not validated here.
         */
        public final void removePanel(SidePanel sidePanel) {
            this.content.removePanel(sidePanel);
        }

        /**
         * Removing a section goes through the owner so that its divider and list entry go too.
         */
        public final void removeFromOwner() {
            PanelStack.removeSectionFrom(this.owner, this);
        }
    }

    /**
     * A small arrow button on a divider; pressing it jumps the divider against the neighbouring
     * strip above or below.
     */
    private final class Grip extends JComponent implements MouseListener {
        private final boolean upward;
        private boolean hovered = false;
        private final Strip target;
        public final PanelStack owner;

        public Grip(Strip target, boolean upward) {
            super();
            this.owner = PanelStack.this;
            this.target = target;
            this.upward = upward;
            this.addMouseListener(this);
            // Fixed 7 by 5 size, matching the arrow drawn below; the parent strip has no layout
            // manager, so the size holds. Cursor 12 is AWT's HAND_CURSOR.
            this.setSize(7, 5);
            this.setCursor(Cursor.getPredefinedCursor(12));
        }

        /**
         * Draws a 7-pixel-wide triangle from four rows of lines, widening downward for the upward
         * grip and narrowing for the downward one.
         */
        public final void paintComponent(Graphics graphics) {
            graphics.setColor(UIManager.getColor(this.hovered ? "_highlight" : "_contrast"));
            if (this.upward) {
                graphics.drawLine(3, 0, 3, 0);
                graphics.drawLine(2, 1, 4, 1);
                graphics.drawLine(1, 2, 5, 2);
                graphics.drawLine(0, 3, 6, 3);
            } else {
                graphics.drawLine(0, 0, 6, 0);
                graphics.drawLine(1, 1, 5, 1);
                graphics.drawLine(2, 2, 4, 2);
                graphics.drawLine(3, 3, 3, 3);
            }

        }

        /**
         * Both moves only set the divider's location, so relayout is needed to resize the sections
         * around it.
         */
        public final void mousePressed(MouseEvent event) {
            if (this.upward) {
                PanelStack.placeBelowPreviousOf(this.owner, this.target);
            } else {
                PanelStack.placeAboveNextOf(this.owner, this.target);
            }

            this.owner.relayout();
        }

        public final void mouseReleased(MouseEvent event) {
        }

        public final void mouseClicked(MouseEvent event) {
        }

        public final void mouseEntered(MouseEvent event) {
            this.hovered = true;
            this.repaint();
        }

        public final void mouseExited(MouseEvent event) {
            this.hovered = false;
            this.repaint();
        }
    }
}
