package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The main window's status line: the pointer's position and the bounds being drawn, in page
 * coordinates.
 */
public final class StatusBar extends JLabel {

// Constructor ======================================================================================================= 

	public StatusBar() {
		super(" ");
	}

// Operation ========================================================================================================= 

	public final void showPosition(int x, int y, Component c) {
		Point p = toPage(new Point(x, y), c);
		setText(p.x + ", " + p.y);
	}

	public final void showBounds(Rectangle r, Component c) {
		Point p = toPage(r.getLocation(), c);
		setText(p.x + ", " + p.y + "   " + r.width + " x " + r.height);
	}

	/** The point of the component's coordinates in those of the current page. */
	private static Point toPage(Point p, Component c) {
		ObjectView page = SiteManager.getInstance().currentPage.view;
		return SwingUtilities.isDescendingFrom(c, page) ? SwingUtilities.convertPoint(c, p, page) : p;
	}

}
