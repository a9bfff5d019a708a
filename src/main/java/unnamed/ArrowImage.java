/*
 * Builds a transparent ARGB image holding an antialiased filled triangle in the look and feel's
 * dark shadow colour.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;

/**
 * A translucent image of an arrow pointing left (direction 2) or right (direction 3).
 */
public final class ArrowImage extends BufferedImage {

// Constructor ======================================================================================================= 

	public ArrowImage(int w, int h, int direction) {
		super(w, h, BufferedImage.TYPE_INT_ARGB);
		Polygon arrow = new Polygon();
		// Direction 2 puts the tip at x 0 and the back edge at w-1; any other value points right,
		// e.g. w 9 gives tip 8, back 0.
		int tip = direction == 2 ? 0 : w - 1, back = direction == 2 ? w - 1 : 0;
		arrow.addPoint(tip, h / 2);
		arrow.addPoint(back, 0);
		arrow.addPoint(back, h - 1);
		Graphics2D g = createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(UIManager.getColor("controlDkShadow"));
		g.fill(arrow);
		g.dispose();
	}

}
