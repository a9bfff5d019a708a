package unnamed;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * The rubber band shown over a container while a component is drawn or something is dragged
 * over it.
 */
public final class DragOverlay extends JComponent {

// Instance variables ================================================================================================ 

	public final Rectangle bounds = new Rectangle();

// Operation ========================================================================================================= 

	public final void setBounds(int x, int y, int width, int height) {
		bounds.setBounds(x, y, width, height);
		super.setBounds(x, y, width + 1, height + 1);
	}

	/** Shows the band over the container's components. */
	public final void attach(Container container) {
		container.add(this, 0);
		repaint();
	}

	public final void detach(Container container) {
		container.remove(this);
	}

	protected final void paintComponent(Graphics g) {
		g.setColor(Globals.dragHighlightColor);
		g.drawRect(0, 0, bounds.width, bounds.height);
	}

}
