package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel a cell editor of the inspector is built on.
 */
public class EditorPanel extends JPanel {

// Constructor ======================================================================================================= 

	public EditorPanel(LayoutManager layout) {
		super(layout);
	}

}
