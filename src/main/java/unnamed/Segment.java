package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

/**
 * One laid-out character: its box (x, y, width, height), the y its glyph stands on (baseline), and
 * its style.
 */
public final class Segment {

	public String text;
	public int x, baseline, y, width, height, underlineOffset;
	public Font font;
	public Color color, background;
	public boolean underline, breaksLine, tabStop, invalid;

	public final boolean sameStyle(Segment other) {
		return font.equals(other.font) && color.equals(other.color) && underline == other.underline
			&& (background == null ? other.background == null : background.equals(other.background));
	}

	public final Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}

	public final void addBoundsTo(Rectangle r) {
		r.add(getBounds());
	}

}
