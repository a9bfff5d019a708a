package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * One character of a text component with its colour, font and underline, and the background of
 * the styled text it came from (null: none).
 */
public final class StyledChar {

	public char ch;
	public int rgb;
	public Font font;
	public boolean underline;
	public Color background;

	public StyledChar(char ch, int rgb, Font font, boolean underline) {
		this.ch = ch;
		this.rgb = rgb;
		this.font = font;
		this.underline = underline;
	}

}
