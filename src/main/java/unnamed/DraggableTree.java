/*
 * Makes a JTree both the source of drags of its own rows and a drop target for three kinds of
 * transfer: a component-flavor handler, a file list and a tree path. dragGestureRecognized builds
 * a translucent image of the pressed row, records dragPath, sets dragging and starts the drag with
 * a TreePathTransferable. The inner TreeDropListener accepts or rejects each drag step and paints
 * a drop line and arrows. It also paints the drag image where the platform doesn't, and
 * ExpandAction toggles a node the cursor rests on. drop records dropPath and, for tree paths,
 * sourcePath, which dragDropEnd reads afterwards to move the node on a successful move. The
 * listener reaches this shared state through the static accessors at the end.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DraggableTree extends JTree implements DragSourceListener, DragGestureListener, Autoscroll, PropertyKeys
{
    /**
     * Path of the row this tree started dragging, set in dragGestureRecognized and cleared in
     * dragDropEnd; the drop listener compares hovered rows with it to refuse dropping a node onto
     * itself.
     */
    private TreePath dragPath;
    /**
     * Closest path to the point of the last drop, set in drop and read by dragDropEnd to find
     * where a moved node goes.
     */
    private TreePath dropPath;
    /**
     * Path carried by a tree-path transfer, stored in drop; dragDropEnd moves the last node of
     * this path.
     */
    private TreePath sourcePath;
    /**
     * Image painted under the cursor when the platform can't show drag images: the row image from
     * dragGestureRecognized, or an icon image built by acceptDragEvent.
     */
    private BufferedImage dragImage;
    /**
     * Cursor offset from the top-left of the pressed row, kept in place and subtracted in dragOver
     * so the image keeps that same spot under the cursor.
     */
    private final Point dragOffset = new Point();
    
    /**
     * True from the start of this tree's own drag until dragDropEnd, so the drop listener can tell
     * its own drags from foreign ones.
     */
    public boolean dragging = false;

    /**
     * When true, acceptDropEvent refuses file-list drops and drop skips the file branch; here it
     * returns false, and a subclass can override it.
     */
    public boolean isFileDropBlocked()
    {
        return false;
    }

    /**
     * When true, acceptDropEvent refuses every drop that doesn't offer the tree-path flavor, and
     * drop skips the file branch.
     */
    public boolean isNodeOnlyDrop()
    {
        return false;
    }

    public DraggableTree()
    {
        // Starts with no model; drop and dragDropEnd cast getModel() to DefaultTreeModel, so the
        // model set later must be one.
        setModel(null);

        // Registers this tree as the gesture listener, so a mouse drag on a row reaches
        // dragGestureRecognized.
        DragSource.getDefaultDragSource()
                .createDefaultDragGestureRecognizer(this, 
                DnDConstants.ACTION_COPY_OR_MOVE, this);

        // The same tree is also the drop target, so its own drags come back through
        // TreeDropListener as well.
        new DropTarget(this, new TreeDropListener())
                .setDefaultActions(DnDConstants.ACTION_COPY_OR_MOVE);
    }
    
    //Обработчик событий бросания
    private final class TreeDropListener implements DropTargetListener
    {
        /**
         * Node under the cursor at the last dragOver; ExpandAction toggles it when the timer
         * fires.
         */
        public TreePath hoverPath;
        /**
         * Two-pixel strip drawn along the bottom edge of the hovered row as the drop indicator.
         */
        public Rectangle2D dropBounds;
        /**
         * Area painted over the tree during the drag, kept so the next dragOver or dragExit can
         * repaint it away.
         */
        public Rectangle2D dragBounds;
        
        /**
         * Fill color of the drop strip.
         */
        public Color shadowColor;
        
        /**
         * Cursor point of the previous dragOver, used to skip repeated events and to measure
         * horizontal motion.
         */
        public Point lastLocation;
        
        /**
         * One-shot timer that fires ExpandAction after the cursor rests on a node.
         */
        public Timer expandTimer;
        
        /**
         * Horizontal movement summed while the cursor keeps one direction. For moves of +8, +8 and
         * +8 it reaches 24, past 20, and the right arrow is drawn; a move of -3 then resets it to
         * 0 before adding, giving -3.
         */
        public int hoverDelta;
        
        /**
         * Images drawn at the cursor when hoverDelta passes +20 or -20.
         */
        public BufferedImage rightArrow;
        public BufferedImage leftArrow;
        /**
         * The enclosing tree, kept so ExpandAction can reach it through this listener.
         */
        public final DraggableTree tree;

        TreeDropListener()
        {
            tree = DraggableTree.this;
            hoverPath = null;
            dropBounds = new Rectangle2D.Float();
            dragBounds = new Rectangle2D.Float();
            lastLocation = new Point();
            hoverDelta = 0;
            rightArrow = new ArrowImage(15, 15, 3);
            leftArrow = new ArrowImage(15, 15, 2);
            // Same RGB as controlShadow with alpha 64 out of 255, so the strip is about a quarter
            // opaque.
            shadowColor = new Color(UIManager.getColor("controlShadow")
                    .getRed(), UIManager.getColor("controlShadow")
                    .getGreen(), UIManager.getColor("controlShadow")
                    .getBlue(), 64);
            // Not repeating, so each pause on a node gives one toggle; a restart in dragOver
            // postpones it.
            expandTimer = new Timer(1000, new ExpandAction(this));
            expandTimer.setRepeats(false);
        }

        /**
         * Clears the drag image and accepts or rejects the drag depending on
         * what it carries.
         */
        @Override
        public final void dragEnter(DropTargetDragEvent event)
        {
            // Dropping the image makes acceptDragEvent build a fresh icon image for component and
            // file-list drags; for a tree-path drag nothing rebuilds it, so dragOver then paints
            // no image of its own.
            DraggableTree.setDragImage(tree, (BufferedImage) null);
            if (!acceptDragEvent(event))
            {
                event.rejectDrag();
            }
            else
            {
                event.acceptDrag(event.getDropAction());
            }
        }

        @Override
        public final void dragExit(DropTargetEvent event)
        {
            // A node hovered just before the drag left is not expanded after it.
            expandTimer.stop();
            // Clearing the hovered path means coming back onto the same node counts as a change
            // and restarts the timer.
            hoverPath = null;
            /*
             * Without native drag images, erase what we painted over the tree.
             */
            if (!DragSource.isDragImageSupported())
            {
                tree.repaint(dragBounds.getBounds());
            }
        }

        @Override
        public final void dragOver(DropTargetDragEvent event)
        {
            // The flavor check runs on every move, since whether a tree path may drop depends on
            // the row under the cursor.
            if (!acceptDragEvent(event))
            {
                event.rejectDrag();
                return;
            }
            Point location;
            // A repeated point returns before any repainting or change of the hovered node.
            if ((location = event.getLocation()).equals(lastLocation))
            {
                return;
            }
            // Horizontal step since the last event; a step against the current sign of hoverDelta
            // resets the sum first.
            int i = location.x - lastLocation.x;
            if ((hoverDelta > 0 && i < 0) || (hoverDelta < 0 && i > 0))
            {
                hoverDelta = 0;
            }
            hoverDelta += i;
            lastLocation = location;

            // Paints straight onto the tree outside its paint cycle; every return below disposes
            // these graphics.
            Graphics2D graphics = (Graphics2D) tree.getGraphics();

            if (!DragSource.isDragImageSupported())
            {
                // Synchronously repaints the last image and strip area, so the new drawing doesn't
                // leave trails.
                tree.paintImmediately(dragBounds.getBounds());
                /*
                 * The platform doesn't draw the drag image, so paint it ourselves.
                 */
                if (DraggableTree.getDragImage(tree) != null)
                {
                    if (dragBounds == null)
                    {
                        dragBounds = new Rectangle2D.Double();
                    }
                    // Offset (10, 4) with the cursor at (100, 50) places the image at (90, 46),
                    // keeping the grab point under the cursor.
                    dragBounds.setRect(location.x - DraggableTree.getDragOffset(tree).x,
                            location.y - DraggableTree.getDragOffset(tree).y,
                            DraggableTree.getDragImage(tree).getWidth(), DraggableTree.getDragImage(
                            tree).getHeight());
                    graphics.drawImage(DraggableTree.getDragImage(tree),
                            AffineTransform.getTranslateInstance(dragBounds.getX(),
                            dragBounds.getY()), null);
                }
            } else
            {
                // With native drag images only the old drop strip needs erasing.
                tree.paintImmediately(dropBounds.getBounds());
            }

            TreePath closestPathForLocation;
            // A change of node resets the horizontal sum, so arrows reflect motion over the
            // current node only.
            if ((closestPathForLocation = tree.getClosestPathForLocation(
                    location.x, location.y)) != hoverPath)
            { // hovering over a different node
                hoverDelta = 0;
                hoverPath = closestPathForLocation;
                /*
                 * Restarting the expandTimer creates the effect of waiting
                 * for the user to pause on a node before expanding it.
                 */
                expandTimer.restart();
            }

            // An empty tree has no row to drop on.
            if (closestPathForLocation == null)
            {
                graphics.dispose();
                event.rejectDrag();
                return;
            }
            // For a row at y 36 and height 18 the strip spans y 54 to 56 across the whole tree
            // width.
            Rectangle pathBounds = tree.getPathBounds(closestPathForLocation);
            dropBounds.setRect(0,
                    pathBounds.y + (int) pathBounds.getHeight(),
                    tree.getWidth(), 2);

            graphics.setColor(shadowColor);
            graphics.fill(dropBounds);

            // Arrows are drawn where the drag image's top-left would be.
            if (hoverDelta > 20)
            {
                graphics.drawImage(
                        rightArrow,
                        AffineTransform.getTranslateInstance(
                        location.x - DraggableTree.getDragOffset(tree).x,
                        location.y - DraggableTree.getDragOffset(tree).y),
                        null);
            } else if (hoverDelta < -20)
            {
                graphics.drawImage(
                        leftArrow,
                        AffineTransform.getTranslateInstance(
                        location.x - DraggableTree.getDragOffset(tree).x,
                        location.y - DraggableTree.getDragOffset(tree).y),
                        null);
            }

            // The union makes the next erase cover the strip and arrow area as well as the image.
            dragBounds = dragBounds.createUnion(dropBounds);
            /*
             * A node can't be dropped onto itself.
             */
            if (tree.dragging && DraggableTree.getDragPath(tree) != null)
            {
                if (closestPathForLocation.equals((DraggableTree.getDragPath(tree))))
                {
                    graphics.dispose();
                    event.rejectDrag();
                    return;
                }
            }
            graphics.dispose();
            // Accepts with the action the user chose, so copy and move both pass through.
            event.acceptDrag(event.getDropAction());
        }

        @Override
        public final void dropActionChanged(DropTargetDragEvent event)
        {
            // A change between copy and move is judged by the same flavor rules as dragEnter.
            if (!acceptDragEvent(event))
            {
                event.rejectDrag();
            } else
            {
                event.acceptDrag(event.getDropAction());
            }
        }

        @Override
        public final void drop(DropTargetDropEvent event)
        {
            /* always stop the expandTimer when we get a drop */
            expandTimer.stop();

            // Drops any icon image so the next drag builds its own.
            DraggableTree.setDragImage(tree, (BufferedImage) null);
            if (!acceptDropEvent(event))
            {
                event.rejectDrop();
                // Repainting the whole tree removes the strip and image painted during the drag.
                tree.repaint();
                return;
            }
            // The drop is accepted before the data is read; any later failure is reported through
            // dropComplete(false).
            event.acceptDrop(event.getDropAction());
            Transferable transferable = event.getTransferable();
            try
            {
                Point location;
                /* the user dropped here */
                DraggableTree.setDropPath(tree, tree.getClosestPathForLocation((location = event.getLocation()).x, location.y));
                /*
                 * We handle the drop differently based on whether its one of our
                 * objects, a file list or a tree node.
                 */
                if (DropSupport.hasFlavor(DragDropHandler.componentFlavor.getHumanPresentableName(), 
                        event.getCurrentDataFlavorsAsList()))
                {
                    DragDropHandler handler = (DragDropHandler) transferable.getTransferData(DragDropHandler.componentFlavor);
                    DropContext context;
                    // Nothing is linked unless the source has a host under HOST_KEY; the tree is
                    // still revalidated below.
                    if ((context = handler.getContext()).source.hasHost(HOST_KEY))
                    {
                        Host host = context.source.getHost(HOST_KEY);
                        Object o;
                        // Dropping on a page node links that page: a new item, given one past the
                        // container's current size, holds the page id and a flag that is true for
                        // source type 7.
                        if ((o = DraggableTree.getDropPath(tree).getLastPathComponent()) instanceof PageNode && host.hasContainer((byte) 4))
                        {
                            PageNode pt = (PageNode) o;
                            ActionContainer container = host.getContainer((byte) 4);
                            Item item = new Item(container, container.getSize() + 1, (byte) 4);
                            item.link = new LinkData(pt.page.getInfo().getId(), context.source.getType() == 7);
                            container.addItem(item);
                            // The host is cleared and listeners notified only after the item is
                            // added.
                            context.source.clearHost(HOST_KEY);
                            SiteEvents.notifyChanged(context.source);
                        } else if (o instanceof DefaultMutableTreeNode)
                        {
                            DefaultMutableTreeNode pt;
                            // A plain node holding a SiteFile is linked by file id when the host
                            // has container 4, the flag being true for source types 7 and 24.
                            if ((pt = (DefaultMutableTreeNode) o).getUserObject() instanceof SiteFile)
                            {
                                SiteFile fileNode = (SiteFile) pt.getUserObject();
                                if (host.hasContainer((byte) 4))
                                {
                                    ActionContainer container = host.getContainer((byte) 4);
                                    Item item = new Item(container, container.getSize() + 1, (byte) 4);
                                    byte type;
                                    item.link = new LinkData(fileNode.id, (type = context.source.getType()) == 7 || type == 24);
                                    container.addItem(item);
                                    context.source.clearHost(HOST_KEY);
                                    SiteEvents.notifyChanged(context.source);
                                } else
                                {
                                    // Without that container, only a source of type 19 reacts, by
                                    // attaching the node through its NodeDropContext.
                                    if(context.source.getType() == 19){
                                        ((NodeDropContext)context).attachNode(pt);
                                    }
                                }
                            }
                        }
                    }
                    // Runs whether or not any branch above changed something.
                    tree.validate();
                    tree.repaint();
                } else if (!isFileDropBlocked() && !isNodeOnlyDrop() && DropSupport.hasFlavor(DataFlavor.javaFileListFlavor.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
                {
                    // Files go to disk and into the tree one by one; a failed copy throws to the
                    // catch and leaves earlier files inserted.
                    List files = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                    /*
                     * The files go into the nearest folder of the drop node, at the
                     * drop node's position or at the top when dropped on the folder.
                     */
                    DefaultMutableTreeNode ip = DraggableTree.findInsertParent(tree, DraggableTree.getDropPath(tree));
                    // Dropping on the third child of a folder gives insertAt 2, so the new files
                    // go before it in the order they were dropped.
                    int insertAt = 0;
                    if (DraggableTree.getDropPath(tree).getLastPathComponent() != ip)
                    {
                        insertAt = Math.min(ip.getIndex(
                                (DefaultMutableTreeNode) DraggableTree.getDropPath(
                                tree).getLastPathComponent()),
                                ip.getChildCount());
                    }
                    DefaultMutableTreeNode node = null;
                    for (int i = 0; i < files.size(); i++)
                    {
                        File file;
                        // Only regular files whose final name the site manager doesn't already
                        // have are copied and inserted.
                        String name = (file = (File) files.get(i)).getName();
                        boolean trash;
                        // Files already known to the site manager (by the name they get there) and
                        // directories are skipped, so a drop of only those leaves node null and
                        // changes no selection.
                        if (file.isFile() && !SiteManager.getInstance().hasFile(
                                Services.utils.needsConversion(name) ? DropSupport.convertFileName(name) : name))
                        {
                            // trash marks a renamed file; such a SiteFile gets the copy as its
                            // second argument, others get the original file.
                            trash = false;
                            if(Services.utils.needsConversion(name)){
                                trash = true;
                                name = DropSupport.convertFileName(name);
                            }
                            // The copy always goes into the files folder under the site root,
                            // under the possibly converted name.
                            File destFile = new File(new File(SiteManager.getInstance().rootDir, "files"), name);
                            Services.utils.copy(file, destFile);
                            node = new DefaultMutableTreeNode(new
                                    SiteFile(destFile, (trash ? destFile : file)));
                            // Post-increment keeps the dropped files in their original order.
                            ip.insert(node, insertAt++);
                        }
                    }
                    ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(ip);
                    /*
                     * Select the last inserted node.
                     */
                    tree.validate();
                    tree.repaint();
                    if (node != null)
                    {
                        TreePath s = new TreePath(node.getPath());
                        tree.expandPath(s);
                        tree.setSelectionPath(s);
                    }
                } else if (DropSupport.hasFlavor(TreePathTransferable.treePathFlavor.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
                {
                    // Only records the carried path; the node itself is moved later in dragDropEnd
                    // when the drag ends as a move.
                    DraggableTree.setSourcePath(tree, (TreePath) transferable.getTransferData(TreePathTransferable.treePathFlavor));
                }
            } catch (Exception e)
            {
                // Any failure reports the drop as unsuccessful, so dragDropEnd moves nothing.
                e.printStackTrace();
                event.dropComplete(false);
                return;
            }
            event.dropComplete(true);
        }

        /**
         * Checks whether the drag can go on over the tree and prepares the
         * drag image for the dragged flavor.
         */
        private boolean acceptDragEvent(DropTargetDragEvent event)
        {
            // Component drags are always accepted; the first check builds a 32 by 16 translucent
            // image with the action icon painted at x 16, its right half.
            if (DropSupport.hasFlavor(DragDropHandler.componentFlavor.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
            {
                int dragWidth = 32, dragHeight = 16;
                if (DraggableTree.getDragImage(tree) == null)
                {
                    DraggableTree.setDragImage(tree, Globals.mainWindow.graphicsConfig.createCompatibleImage(dragWidth,
                            dragHeight, Transparency.TRANSLUCENT));
                    Graphics2D s = DraggableTree.getDragImage(tree).createGraphics();
                    Services.utils.loadIcon("action.gif").paintIcon(null, s, 16, 0);
                    s.dispose();
                }
                return true;
            } else if (DropSupport.hasFlavor(TreePathTransferable.treePathFlavor.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
            {
                // A tree path is refused over empty space, when this tree has no drag of its own,
                // or over the dragged row itself.
                Point location;
                TreePath closestPathForLocation;
                if (((closestPathForLocation = tree.getClosestPathForLocation((location =
                        event.getLocation()).x, location.y)) == null) ||
                        DraggableTree.getDragPath(tree) == null ||
                        closestPathForLocation.equals((DraggableTree.getDragPath(tree))))
                {
                    return false;
                }
            } else if (DropSupport.hasFlavor(DataFlavor.javaFileListFlavor.getHumanPresentableName(), event.getCurrentDataFlavorsAsList()))
            {
                // File lists get an image with the add icon at the same place and are accepted.
                if (DraggableTree.getDragImage(tree) == null)
                {
                    int dragWidth = 32, dragHeight = 16;
                    DraggableTree.setDragImage(tree, Globals.mainWindow.graphicsConfig.createCompatibleImage(dragWidth,
                            dragHeight, Transparency.TRANSLUCENT));
                    Graphics2D s = DraggableTree.getDragImage(tree).createGraphics();
                    Services.utils.loadIcon("add.gif").paintIcon(null, s, 16, 0);
                    s.dispose();
                }
            }
            
            // Any other flavor is accepted too; drop then finds no matching branch and completes
            // without change.
            return true;
        }

        /** Veto a drop in the middle of a drag */
        private boolean acceptDropEvent(DropTargetDropEvent event)
        {
            // Self-drops are refused only for this tree's own drag; a tree path from elsewhere
            // passes this check.
            if (event.isDataFlavorSupported(
                    TreePathTransferable.treePathFlavor) && tree.dragging)
            {
                Point location;
                TreePath closestPathForLocation;
                if ((closestPathForLocation = tree.getClosestPathForLocation((location =
                        event.getLocation()).x, location.y)).equals((DraggableTree.getDragPath(tree))))
                {
                    return false;
                }
            } else if (isFileDropBlocked() && DropSupport.hasFlavor(DataFlavor.javaFileListFlavor.getHumanPresentableName(),
                    event.getCurrentDataFlavorsAsList()))
            {
                return false;
            }else if (isNodeOnlyDrop() && !event.isDataFlavorSupported(
                    TreePathTransferable.treePathFlavor))
            {
                return false;
            }

            return true;
        }
    }

    private final class ExpandAction implements ActionListener
    {
        public final TreeDropListener listener;

        ExpandAction(TreeDropListener listener)
        {
            this.listener = listener;
        }

        @Override
        public final void actionPerformed(ActionEvent event)
        {
            // Zeroing the sum hides the arrows until the cursor moves sideways again.
            listener.hoverDelta = 0; // reset
            // The visible root is never collapsed by hovering.
            if (DraggableTree.isRootPathOf(listener.tree, listener.hoverPath))
            {
                return;
            }
            // Each firing toggles, so resting on an open node closes it.
            if (listener.tree.isExpanded(listener.hoverPath))
            {
                listener.tree.collapsePath(listener.hoverPath);
            } else
            {
                listener.tree.expandPath(listener.hoverPath);
            }
        }
    }

    /*
     * Drag Source implementation
     */
    /**
     * Creates a TreePathTransferable that holds the dragged node object and
     * triggers the drag operation.
     */
    @Override
    public void dragGestureRecognized(DragGestureEvent event)
    {
        // No drag starts outside edit mode.
        if (!EditMode.isEditable())
        {
            return;
        }
        Point dragOrigin;
        TreePath pathForLocation;
        // Uses the exact row under the press, not the closest one, so a press on blank space
        // starts nothing.
        if ((pathForLocation = getPathForLocation(
                (dragOrigin = event.getDragOrigin()).x, dragOrigin.y)) == null)
        {
            return;
        }
        /* The visible root can't be dragged */
        if (isRootPath(pathForLocation))
        {
            return;
        }

        Rectangle pathBounds = getPathBounds(pathForLocation);
        // A press at (60, 40) on a row whose bounds start at (20, 36) gives offset (40, 4).
        this.dragOffset.setLocation(dragOrigin.x - pathBounds.x,
                dragOrigin.y - pathBounds.y);
        // Renders the node unselected and without focus, so the image shows its plain look.
        JLabel treeCellRendererComponent = (JLabel) getCellRenderer()
                .getTreeCellRendererComponent(this,
                pathForLocation.getLastPathComponent(), false,
                isExpanded(pathForLocation), getModel().isLeaf(
                pathForLocation.getLastPathComponent()), 0, false);
        treeCellRendererComponent.setSize((int) pathBounds.getWidth(),
                (int) pathBounds.getHeight());
        // The image has exactly the row's size.
        this.dragImage = new BufferedImage((int) pathBounds.getWidth(),
                (int) pathBounds.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D d = dragImage.createGraphics();
        // SRC at 0.5 writes the renderer's pixels at half opacity over the empty image.
        d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,
                0.5f));
        treeCellRendererComponent.paint(d);

        Icon icon;
        // x where the text starts: icon width plus the label's gap, e.g. 16 + 4 = 20, or 0 without
        // an icon.
        int i = (icon = treeCellRendererComponent.getIcon()) == null ? 0
                : icon.getIconWidth()
                + treeCellRendererComponent.getIconTextGap();
        // DST_OVER puts the gradient behind the painted pixels, fading from controlShadow at the
        // text start to transparent white at the tree's width.
        d.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_OVER,
                0.5f));
        d.setPaint(new GradientPaint(i, 0, UIManager.getColor(
                "controlShadow"), getWidth(), 0, new Color(255, 255, 255,
                0)));
        d.fillRect(i, 0, getWidth(), dragImage.getHeight());
        d.dispose();

        TreePathTransferable transferable = new TreePathTransferable(pathForLocation);
        // Both are set before startDrag so the drop listener sees them from the first drag event.
        this.dragPath = pathForLocation;
        this.dragging = true;
        // A null cursor lets the drag use its default cursor; the image is offered to the platform
        // with offset (5, 5).
        event.startDrag(null, dragImage, new Point(5, 5), transferable, this);
    }

    /**
     * The source needs no per-step feedback; TreeDropListener handles all painting.
     */
    @Override
    public void dragEnter(DragSourceDragEvent event)
    {
    }

    @Override
    public void dragOver(DragSourceDragEvent event)
    {
    }

    @Override
    public void dragExit(DragSourceEvent event)
    {
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent event)
    {
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent event)
    {
        // Cleared first, so later drops are treated as foreign until a new gesture starts.
        this.dragging = false;
        if (event.getDropSuccess())
        {
            /*
             * Only a move rearranges the tree.
             */
            if (event.getDropAction() == DnDConstants.ACTION_MOVE)
            {
                DefaultTreeModel model = (DefaultTreeModel) getModel();
                // The moved node and its current parent come from sourcePath, which drop stored.
                DefaultMutableTreeNode child,
                        parent = (DefaultMutableTreeNode) (child =
                        (DefaultMutableTreeNode) sourcePath.getLastPathComponent())
                        .getParent();
                // The target is the nearest node on the drop path that isn't a page, group, file
                // or link.
                DefaultMutableTreeNode ip = DraggableTree.findTargetNode(dropPath);
                // Shared drag state is cleared before the checks, so the early return leaves
                // nothing stale.
                dragPath = null;
                sourcePath = null;
                dragImage = null;
                // isNodeAncestor is also true for the node itself, so dropping a folder into
                // itself or any folder below it is refused.
                if (ip.isNodeAncestor(child))
                { /* Don't drop parent on child! */
                    repaint();
                    return;
                }
                /*
                 * The node goes into the target at the drop node's position, or
                 * at the top when dropped on the target itself.
                 */
                int insertat = 0;
                // Dropping on the target itself inserts at the top; otherwise at the drop node's
                // index.
                if (dropPath.getLastPathComponent() != ip)
                {
                    insertat = Math.min(ip.getIndex(
                            (DefaultMutableTreeNode) dropPath.getLastPathComponent()),
                            ip.getChildCount());
                    // Within one parent, moving the child at index 3 onto index 1 gives insertat
                    // 2, so after the removal it lands just after the drop node, as a move from
                    // index 0 onto index 2 also does.
                    if (parent == ip && parent.getIndex(child) > insertat)
                    {
                        insertat++;
                    }
                }
                /*
                 * Otherwise update the model.
                 */
                parent.remove(child);
                model.nodeStructureChanged(parent);
                ip.insert(child, insertat);
                model.nodeStructureChanged(ip);
                validate();
                repaint();
                // The moved node is shown and selected, then the site layout is saved.
                TreePath s = new TreePath(child.getPath());
                expandPath(s);
                setSelectionPath(s);
                SiteManager.instance.save();
            } else
            {
                // A copy leaves the tree unchanged; only the drag state is cleared.
                dragPath = null;
                sourcePath = null;
                dragImage = null;
                validate();
                repaint();
            }
        } else
        {
            // A failed drop needs no repaint, as drop already repainted.
            dragPath = null;
            sourcePath = null;
            dragImage = null;
        }
    }

    /*
     * Utility methods
     */
    private static DefaultMutableTreeNode findTargetNode(
            TreePath dropPath)
    {
        // Walks the drop path from its last node to the root and returns the first node that is
        // not a page, group, SiteFile or LinkEntry node, or null when all are.
        DefaultMutableTreeNode node = null;
        Object[] path;
        for (int i = (path = dropPath.getPath()).length - 1; 
                i >= 0; i--)
        {
            Object userObject;
            if ((path[i] instanceof PageNode) ||
                    (path[i] instanceof GroupNode) ||
                ((userObject = ((DefaultMutableTreeNode) path[i]).
                    getUserObject()) instanceof SiteFile) ||
                (userObject instanceof LinkEntry))
            {
                continue;
            }
            node = (DefaultMutableTreeNode) path[i];
            break;
        }
        return node;
    }

    /** Either the node itself, or the nearest folder above it. */
    private static DefaultMutableTreeNode findNearestFolder(TreePath path)
    {
        // Walks from the last node up and returns the first whose user object isn't a SiteFile, or
        // null when none is.
        DefaultMutableTreeNode node = null;
        Object[] nodes;
        for (int i = (nodes = path.getPath()).length - 1;
            i >= 0; i--)
        {
            if (((DefaultMutableTreeNode) nodes[i]).
                getUserObject() instanceof SiteFile)
            {
                continue;
            }
            node = (DefaultMutableTreeNode) nodes[i];
            break;
        }
        return node;
    }

    /*
     * Scrolls one row toward the cursor while a drag hovers over the tree.
     */
    @Override
    public void autoscroll(Point cursorLocation)
    {
        // Nothing scrolls while the cursor is off every row.
        int row;
        if ((row = getRowForLocation(cursorLocation.x,
                cursorLocation.y)) < 0)
        {
            return;
        }
        Rectangle bounds = getBounds();

        // bounds.y is negative once the tree is scrolled, so the sum is the cursor's height in the
        // parent; with the tree at -200 and the cursor at 205 it is 5, inside the 12-pixel top
        // band.
        if (cursorLocation.y + bounds.y <= 12)
        { // needs to scroll up
            scrollRowToVisible(row <= 0 ? 0 : row - 1);
        } else if (row < (getRowCount() - 1))
        {
            scrollRowToVisible(row + 1);
        } else
        {
            scrollRowToVisible(row);
        }
    }

    @Override
    public Insets getAutoscrollInsets()
    {
        // Each inset is the distance from the tree's edge to the visible parent area's edge plus
        // 12 pixels; with the tree at y -200 in its parent the top inset is 212. getParent() must
        // be non-null here.
        Rectangle bounds = getBounds();
        Rectangle bounds2 = getParent().getBounds();
        return new Insets(bounds2.y - bounds.y + 12, bounds2.x - bounds.x + 12,
                bounds.height - bounds2.height - bounds2.y + bounds.y + 12,
                bounds.width - bounds2.width - bounds2.x + bounds.x + 12);
    }

    private boolean isRootPath(TreePath path)
    {
        // Only a shown root can sit at row 0; with a hidden root no path counts as root.
        if (isRootVisible() && getRowForPath(path) == 0)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Static wrappers give the inner listener classes access to this tree's private drag state.
     */
    public static boolean isRootPathOf(DraggableTree m, TreePath path)
    {
        return m.isRootPath(path);
    }
    
    public static void setDragImage(DraggableTree m, BufferedImage j)
    {
        m.dragImage = j;
    }
    
    public static BufferedImage getDragImage(DraggableTree m)
    {
        return m.dragImage;
    }
    
    public static Point getDragOffset(DraggableTree m)
    {
        return m.dragOffset;
    }
    
    public static TreePath getDragPath(DraggableTree m)
    {
        return m.dragPath;
    }
    
    public static void setDropPath(DraggableTree m, TreePath b)
    {
       m.dropPath = b;
    }
    
    public static TreePath getDropPath(DraggableTree m)
    {
        return m.dropPath;
    }

    /**
     * Returns the node of the path itself unless it holds a SiteFile, else its nearest ancestor
     * that doesn't.
     */
    public static DefaultMutableTreeNode findInsertParent(DraggableTree m,
            TreePath path)
    {
        return findNearestFolder(path);
    }

    public static void setSourcePath(DraggableTree m, TreePath c)
    {
        m.sourcePath = c;
    }
}
