package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JMenuItem;

/**
 * The layout menu's Default layout and Save layout items, and the layout read back at start from
 * layout.dat in the site folder.
 */
public final class LayoutMenuItems implements ActionListener {

// Instance variables ================================================================================================ 

	/** The first layout: the panel ids of each section, top to bottom. */
	private static final byte[][] DEFAULT_LAYOUT = { { 0 }, { 1 }, { 2, 3, 4 } };

	public final JMenuItem defaultLayoutItem = new JMenuItem("Default layout");
	public final JMenuItem saveLayoutItem = new JMenuItem("Save layout");

// Constructor ======================================================================================================= 

	public LayoutMenuItems() {
		defaultLayoutItem.addActionListener(this);
		saveLayoutItem.addActionListener(this);
	}

// Operation ========================================================================================================= 

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == defaultLayoutItem) applyDefault();
		else saveLayout();
	}

	/** Rebuilds the first layout, each section dropped on the bottom strip in turn. */
	public void applyDefault() {
		PanelStack stack = Globals.panelStack;
		stack.reset();
		for (int i = 0; i < DEFAULT_LAYOUT.length; i++) {
			PanelStack.insertSectionInto(stack, new SectionData(DEFAULT_LAYOUT[i]), PanelStack.getBottomStrip(stack));
		}
	}

	public void saveLayout() {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(layoutFile()));
			try {
				Globals.panelStack.writeState(out);
			} finally {
				out.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/** At start (the stack shown and sized): the saved layout when there is one, else the first layout. */
	public void restoreLayout() {
		File file = layoutFile();
		if (!file.exists()) {
			applyDefault();
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				if (in.readBoolean()) Globals.panelStack.readState(in);
				else Globals.controller.onSectionsCleared();
			} finally {
				in.close();
			}
			Globals.panelStack.relayout();
		} catch (IOException ex) {
			ex.printStackTrace();
			applyDefault();
		}
	}

	private static File layoutFile() {
		return new File(SiteManager.getInstance().rootDir, "layout.dat");
	}

}
