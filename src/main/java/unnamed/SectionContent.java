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
	private final ArrayList visitors = new ArrayList();
	private final JTabbedPane tabs = new JTabbedPane();
	private final JLabel title = new JLabel();

	/** After a move, the panels now stand in the new section: this one lets them go. */
	private final DragSourceAdapter dropEnd = new DragSourceAdapter() {
		public void dragDropEnd(DragSourceDropEvent e) {
			if (!e.getDropSuccess()) return;
			for (int i = visitors.size() - 1; i >= 0; i--) {
				if (((SectionVisitor)visitors.get(i)).section != section) visitors.remove(i);
			}
			if (visitors.isEmpty()) section.removeFromOwner();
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
		for (int i = 0; i < visitors.size(); i++) {
			SectionVisitor visitor = (SectionVisitor)visitors.get(i);
			if (visitor.id == code) {
				tabs.setSelectedComponent(visitor.getPanel());
				return true;
			}
		}
		return false;
	}

	/** The title strip names the panels. */
	public void relayout() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < visitors.size(); i++) {
			if (i > 0) text.append(", ");
			text.append(((SectionVisitor)visitors.get(i)).title);
		}
		title.setText(text.toString());
		validate();
	}

	/** Takes every panel out; they are hidden (unticked) until a section shows them again. */
	public void reset() {
		for (int i = 0; i < visitors.size(); i++) {
			SectionVisitor visitor = (SectionVisitor)visitors.get(i);
			visitor.attachTo(null);
			ItemRegistry.setActive(visitor.id, false);
		}
		visitors.clear();
		tabs.removeAll();
	}

	/** The panel count, then each panel's id (as PanelStack.readState reads them). */
	public void writeState(DataOutput output) throws IOException {
		output.writeInt(visitors.size());
		for (int i = 0; i < visitors.size(); i++) {
			output.writeByte(((SectionVisitor)visitors.get(i)).id);
		}
	}

	public void applyVisitor(SectionVisitor visitor) {
		visitors.add(visitor);
		tabs.addTab(visitor.title, visitor.getPanel());
	}

	/** Takes one panel out; a section left empty leaves the stack. */
	public void removePanel(SectionVisitor visitor) {
		visitors.remove(visitor);
		tabs.remove(visitor.getPanel());
		visitor.attachTo(null);
		if (visitors.isEmpty()) section.removeFromOwner();
		else relayout();
	}

	/** The close control. */
	public void actionPerformed(ActionEvent e) {
		reset();
		section.removeFromOwner();
	}

	public void dragGestureRecognized(DragGestureEvent e) {
		byte[] ids = new byte[visitors.size()];
		for (int i = 0; i < ids.length; i++) ids[i] = ((SectionVisitor)visitors.get(i)).id;
		e.startDrag(DragSource.DefaultMoveDrop, new SectionData(ids), dropEnd);
	}

}
