package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The frame the panel stack shows where a dragged section would be inserted.
 */
public final class DropIndicator extends JComponent {

// Constructor ======================================================================================================= 

	public DropIndicator() {
		setVisible(false);
	}

// Operation ========================================================================================================= 

	protected void paintComponent(Graphics g) {
		g.setColor(Globals.dragHighlightColor);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
	}

}
