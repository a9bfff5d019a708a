package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A word or a run of spaces of a text, with the width of its characters; placed on a line it makes
 * a Segment for each character.
 */
public final class TextItem {

	/** One character of the item; the last part of a paragraph ends its line. */
	public static final class Part {
		public final StyledChar ch;
		public final int width;
		public boolean endsLine;

		Part(StyledChar ch, int width) {
			this.ch = ch;
			this.width = width;
		}
	}

// Instance variables ================================================================================================ 

	public Part[] parts;
	public int width, maxWidth, maxHeight;
	public final ArrayList segments = new ArrayList();

// Constructor ======================================================================================================= 

	/** The item of the characters from start to end, measured with the metrics of the graphics. */
	public TextItem(ArrayList chars, int start, int end, Graphics g) {
		parts = new Part[end - start];
		for (int i = start; i < end; i++) {
			StyledChar c = (StyledChar) chars.get(i);
			FontMetrics fm = g.getFontMetrics(c.font);
			parts[i - start] = new Part(c, fm.charWidth(c.ch));
			width += parts[i - start].width;
			maxWidth = Math.max(maxWidth, parts[i - start].width);
			maxHeight = Math.max(maxHeight, fm.getHeight());
		}
	}

// Operation ========================================================================================================= 

	public final boolean isSpacer() {
		return parts[0].ch.ch == ' ';
	}

	/**
	 * Makes the item's segments from x on the line's rectangle and adds them to the renderer; the
	 * glyphs stand at four fifths of the line's tallest character, and the gap widens the last one.
	 */
	public final void place(int section, int frame, LineRenderer lineRenderer, int x, Rectangle rect, int maxWidth,
		int maxHeight, int gap, boolean release, int sequence) {
		segments.clear();
		for (int i = 0; i < parts.length; i++) {
			Segment s = new Segment();
			s.text = String.valueOf(parts[i].ch.ch);
			s.x = x;
			s.width = parts[i].width;
			s.y = rect.y;
			s.height = rect.height;
			s.baseline = rect.y + maxHeight * 4 / 5;
			s.underlineOffset = 1;
			s.font = parts[i].ch.font;
			s.color = new Color(parts[i].ch.rgb);
			s.underline = parts[i].ch.underline;
			s.background = parts[i].ch.background;
			// a character its font cannot show is marked
			s.invalid = !s.font.canDisplay(parts[i].ch.ch);
			// spaces and tabs stand at stops the alignment sets, so each word is painted from its own x
			s.tabStop = parts[i].ch.ch == '\t' || isSpacer();
			x += s.width;
			segments.add(s);
			lineRenderer.segments.add(s);
		}
		((Segment) segments.get(segments.size() - 1)).width += gap;
	}

}
