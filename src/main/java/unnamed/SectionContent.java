package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The panels of one section of the panel stack, a tab each, under a title strip that drags the
 * section (its SectionData) onto another strip and closes it.
 */
public final class SectionContent extends JPanel implements ActionListener, DragGestureListener {

// Instance variables ================================================================================================ 

	private final PanelStack.Section section;
	private final ArrayList sidePanels = new ArrayList();
	private final JTabbedPane tabs = new JTabbedPane();
	private final JLabel title = new JLabel();

	/** After a move, the panels now stand in the new section: this one lets them go. */
	private final DragSourceAdapter dropEnd = new DragSourceAdapter() {
		public void dragDropEnd(DragSourceDropEvent e) {
			if (!e.getDropSuccess()) return;
			for (int i = sidePanels.size() - 1; i >= 0; i--) {
				if (((SidePanel)sidePanels.get(i)).section != section) sidePanels.remove(i);
			}
			if (sidePanels.isEmpty()) section.removeFromOwner();
			else relayout();
		}
	};

// Constructor ======================================================================================================= 

	public SectionContent(PanelStack.Section section) {
		super(new BorderLayout());
		this.section = section;
		JPanel strip = new JPanel(new BorderLayout());
		JButton close = new JButton("x");
		close.setMargin(new Insets(0, 3, 0, 3));
		close.addActionListener(this);
		strip.add(title, BorderLayout.CENTER);
		strip.add(close, BorderLayout.EAST);
		add(strip, BorderLayout.NORTH);
		add(tabs, BorderLayout.CENTER);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(strip, DnDConstants.ACTION_MOVE, this);
	}

// Operation ========================================================================================================= 

	/** Shows the panel of that id and answers true when this section holds it. */
	public boolean handle(byte code) {
		for (int i = 0; i < sidePanels.size(); i++) {
			SidePanel sidePanel = (SidePanel)sidePanels.get(i);
			if (sidePanel.id == code) {
				tabs.setSelectedComponent(sidePanel.getPanel());
				return true;
			}
		}
		return false;
	}

	/** The title strip names the panels. */
	public void relayout() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < sidePanels.size(); i++) {
			if (i > 0) text.append(", ");
			text.append(((SidePanel)sidePanels.get(i)).title);
		}
		title.setText(text.toString());
		validate();
	}

	/** Takes every panel out; they are hidden (unticked) until a section shows them again. */
	public void reset() {
		for (int i = 0; i < sidePanels.size(); i++) {
			SidePanel sidePanel = (SidePanel)sidePanels.get(i);
			sidePanel.attachTo(null);
			SidePanelRegistry.setActive(sidePanel.id, false);
		}
		sidePanels.clear();
		tabs.removeAll();
	}

	/** The panel count, then each panel's id (as PanelStack.readState reads them). */
	public void writeState(DataOutput output) throws IOException {
		output.writeInt(sidePanels.size());
		for (int i = 0; i < sidePanels.size(); i++) {
			output.writeByte(((SidePanel)sidePanels.get(i)).id);
		}
	}

	public void addPanel(SidePanel sidePanel) {
		sidePanels.add(sidePanel);
		tabs.addTab(sidePanel.title, sidePanel.getPanel());
	}

	/** Takes one panel out; a section left empty leaves the stack. */
	public void removePanel(SidePanel sidePanel) {
		sidePanels.remove(sidePanel);
		tabs.remove(sidePanel.getPanel());
		sidePanel.attachTo(null);
		if (sidePanels.isEmpty()) section.removeFromOwner();
		else relayout();
	}

	/** The close control. */
	public void actionPerformed(ActionEvent e) {
		reset();
		section.removeFromOwner();
	}

	public void dragGestureRecognized(DragGestureEvent e) {
		byte[] ids = new byte[sidePanels.size()];
		for (int i = 0; i < ids.length; i++) ids[i] = ((SidePanel)sidePanels.get(i)).id;
		e.startDrag(DragSource.DefaultMoveDrop, new SectionData(ids), dropEnd);
	}

}
