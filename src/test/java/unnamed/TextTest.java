/*
 * Builds text objects from monospaced styled characters, paints them with TextLayout onto a white
 * image eight lines high, and finds the inked columns of each line band. Those columns show
 * wrapping, the four alignments, backgrounds, the mark for characters the font cannot show and a
 * line's final character. The last test calls TextLine's segment lookup directly.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Text components lay out and paint their styled characters; TextLine's hit-test.
 */
public final class TextTest implements PropertyKeys {

	private static final Font FONT = new Font("Monospaced", Font.PLAIN, 12);
	/** The metrics TextLayout measures with: its line height and character widths. */
	private static final FontMetrics FM = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(FONT);

	private static Mapper text(String s, byte alignment, boolean underline) {
		Mapper m = new Mapper((byte) 3, null);
		StyledChar[] chars = new StyledChar[s.length()];
		// As the tests use it, alignment byte 0 is left, 1 right, 2 centred and 3 justified.
		for (int i = 0; i < chars.length; i++) chars[i] = new StyledChar(s.charAt(i), 0, FONT, underline);
		m.getContent(TEXT).append(chars);
		m.setByte(ALIGNMENT, alignment);
		return m;
	}

	/** The text painted on white, eight lines high. */
	private static BufferedImage paint(Mapper m, int width) {
		BufferedImage image = new BufferedImage(width, 8 * FM.getHeight(), BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, image.getHeight());
		TextLayout.paint(g, m, width);
		return image;
	}

	/** The leftmost and rightmost inked column of each row band of one line's height. */
	private static int[][] ink(Mapper m, int width) {
		int h = FM.getHeight();
		BufferedImage image = paint(m, width);
		int[][] bands = new int[8][];
		// A band stays null when none of its rows holds a non-white pixel, which is how an empty
		// line shows.
		for (int y = 0; y < 8 * h; y++) {
			for (int x = 0; x < width; x++) {
				if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
					int[] b = bands[y / h];
					if (b == null) bands[y / h] = new int[] {x, x};
					else {
						b[0] = Math.min(b[0], x);
						b[1] = Math.max(b[1], x);
					}
				}
			}
		}
		return bands;
	}

	@Test
	public void paragraphsWrapAndAlign() {
		String s = "aaaa bbbb cccc dd\nee ff";
		// With a monospaced font the width is twelve characters, so "aaaa bbbb " fits and "cccc"
		// wraps.
		int w = FM.charWidth('a'), width = FM.stringWidth("aaaa bbbb cc");
		int[][] left = ink(text(s, (byte) 0, false), width);
		int[][] right = ink(text(s, (byte) 1, false), width);
		int[][] centre = ink(text(s, (byte) 2, false), width);
		int[][] justified = ink(text(s, (byte) 3, false), width);
		// "aaaa bbbb " fits the width, "cccc dd" wraps, "ee ff" is the second paragraph
		assertNotNull(left[0]);
		assertNotNull(left[1]);
		assertNotNull(left[2]);
		assertNull(left[3]);
		assertTrue(left[0][0] < w / 2);
		assertTrue(right[0][1] > width - 2 * w);
		assertTrue(right[2][0] > width - FM.stringWidth("ee ff") - w && right[2][1] > width - w);
		// The centred last line's left and right margins differ by at most 3 pixels.
		assertTrue(Math.abs(centre[2][0] - (width - 1 - centre[2][1])) <= 3);
		assertTrue(justified[0][0] < w / 2 && justified[0][1] > width - w);
		// a paragraph's last line, and the text's, is not stretched
		assertTrue(justified[1][1] < FM.stringWidth("cccc dd"));
		assertEquals(left[1][1], justified[1][1]);
		assertEquals(left[2][1], justified[2][1]);
	}

	@Test
	public void aJustifiedLineOfOneWordIsLaidOutLeftAligned() {
		String s = "aaaaaaaa bb";
		int width = FM.stringWidth("aaaaaaaa b");
		// The width ends at "aaaaaaaa b", so "bb" wraps and the first line holds one word;
		// justified, that line must ink exactly like left-aligned, underline included.
		assertArrayEquals(ink(text(s, (byte) 0, true), width)[0], ink(text(s, (byte) 3, true), width)[0]);
	}

	@Test
	public void backgroundAndTheInvalidMarkArePainted() {
		Mapper m = text("a   b\uffff", (byte) 0, false);
		for (int i = 0; i < 4; i++) ((StyledChar) m.getContent(TEXT).chars.get(i)).background = Color.yellow;
		// Samples are taken on the bottom row at the middle of each character cell, where a
		// background shows but no glyph is expected.
		int w = FM.charWidth('a'), bottom = FM.getHeight() - 1;
		BufferedImage image = paint(m, 8 * w);
		// each space of the run keeps its own background
		for (int i = 0; i < 4; i++) assertEquals(Color.yellow.getRGB(), image.getRGB(i * w + w / 2, bottom));
		assertEquals(Color.white.getRGB(), image.getRGB(4 * w + w / 2, bottom));
		// the character its font cannot show carries the red mark
		assertEquals(Color.red.getRGB(), image.getRGB(5 * w, bottom));
	}

	@Test
	public void lastCharacterOfALineIsPaintedAndUnderlined() {
		int w = FM.charWidth('a');
		int[][] plain = ink(text("ab", (byte) 0, false), 60);
		int[][] underlined = ink(text("ab", (byte) 0, true), 60);
		// Plain ink reaching one and a half character widths proves the second letter was drawn;
		// underlined ink reaching 2w-1 proves the underline runs to the last pixel of its cell.
		assertTrue(plain[0][1] >= w + w / 2);
		assertTrue(underlined[0][1] >= 2 * w - 1);
	}

	@Test
	public void hitTestPicksTheNearerSegment() {
		Segment a = new Segment();
		a.x = 0;
		a.width = 10;
		Segment b = new Segment();
		b.x = 10;
		b.width = 10;
		// A fresh line is built before each lookup, since a lookup can clear the line's bounds, as
		// the last case shows. Offset 2 gives a, 9 and 50 give b, and a line built with 0 and no
		// second segment gives null but keeps its bounds.
		TextLine line = new TextLine(a, new Rectangle(0, 0, 100, 15), 1);
		line.addSegment(b);
		assertSame(a, line.extractSegmentAt(2));
		line = new TextLine(a, new Rectangle(0, 0, 100, 15), 1);
		line.addSegment(b);
		assertSame(b, line.extractSegmentAt(9));
		line = new TextLine(a, new Rectangle(0, 0, 100, 15), 0);
		assertNull(line.extractSegmentAt(1));
		assertNotNull(line.bounds);
		line = new TextLine(a, new Rectangle(0, 0, 100, 15), 1);
		line.addSegment(b);
		assertSame(b, line.extractSegmentAt(50));
		assertNull(line.bounds);
	}

}
