package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Lays out a text component's styled characters: words and spaces become TextItems, which fill
 * TextLines to the component's width; each line is aligned and painted through a LineRenderer.
 */
public final class TextLayout implements PropertyKeys {

	public static void paint(Graphics g, Mapper text, int width) {
		ArrayList items = items(text.getContent(TEXT).chars, g);
		LineRenderer renderer = new LineRenderer(text.getByte(ALIGNMENT), null);
		int y = 0;
		int start = 0;
		while (start < items.size()) {
			// fill a line: at least one item, then while the next fits; a paragraph end closes it
			int end = start, x = 0, height = 0;
			while (end < items.size()) {
				TextItem t = (TextItem) items.get(end);
				if (end > start && x + t.width > width && !t.isSpacer()) break;
				x += t.width;
				height = Math.max(height, t.maxHeight);
				end++;
				if (t.parts[t.parts.length - 1].endsLine) break;
			}
			TextLine line = new TextLine(new Rectangle(0, y, width, height));
			for (int i = start; i < end; i++) line.addItem((TextItem) items.get(i));
			renderer.clear();
			line.layout(renderer, height, 0, 0, true, 0);
			renderer.paint((Graphics2D) g, g.getClip(), true);
			y += height;
			start = end;
		}
	}

	/** Splits the characters into words and runs of spaces; a newline or the end marks the end of a paragraph. */
	private static ArrayList items(ArrayList chars, Graphics g) {
		ArrayList items = new ArrayList();
		int start = 0;
		for (int i = 0; i <= chars.size(); i++) {
			boolean newline = i < chars.size() && ((StyledChar) chars.get(i)).ch == '\n';
			boolean split = i == chars.size() || newline
				|| (i > start && (((StyledChar) chars.get(i)).ch == ' ') != (((StyledChar) chars.get(start)).ch == ' '));
			if (split && i > start) items.add(new TextItem(chars, start, i, g));
			if (newline && !items.isEmpty()) {
				TextItem last = (TextItem) items.get(items.size() - 1);
				last.parts[last.parts.length - 1].endsLine = true;
			}
			if (split) start = newline ? i + 1 : i;
		}
		// the end of the text ends its last paragraph
		if (!items.isEmpty()) {
			TextItem last = (TextItem) items.get(items.size() - 1);
			last.parts[last.parts.length - 1].endsLine = true;
		}
		return items;
	}

}
