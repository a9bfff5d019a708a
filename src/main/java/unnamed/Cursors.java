package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * The page editor's cursors: drawing a component of a type, executing and inspecting.
 */
public final class Cursors {

// Static variables ================================================================================================== 

	private static Cursor inspection;

// Operation ========================================================================================================= 

	/** The text cursor for the text types (label, text), the crosshair for the others. */
	public static Cursor forType(byte type) {
		return Cursor.getPredefinedCursor(type == 2 || type == 3 ? Cursor.TEXT_CURSOR : Cursor.CROSSHAIR_CURSOR);
	}

	public static Cursor forExecution() {
		return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	}

	/** A magnifying glass, made once so that the same instance is given each time. */
	public static Cursor forInspection() {
		if (inspection == null) {
			BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.black);
			g.drawOval(1, 1, 9, 9);
			g.drawLine(9, 9, 14, 14);
			g.dispose();
			inspection = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(5, 5), "inspect");
		}
		return inspection;
	}

}
