package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.text.LabelView;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

/**
 * Reads styled text that another program drops (HTML) as StyledChars with their colour, font,
 * underline and background; text without a style of its own takes the text group's.
 */
public final class TextImport implements PropertyKeys
{
// Instance variables ================================================================================================ 

	/** Styled text from another program: HTML. */
	public final DataFlavor flavor = DataFlavor.allHtmlFlavor;

// Operation ========================================================================================================= 

	public final StyledChar[] read(final Transferable tr, final Mapper group) throws Exception
	{
		final JEditorPane pane = new JEditorPane();

		// The group's font and colour become the body style of the HTML.
		pane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		pane.setFont(group.getFont());
		pane.setForeground(group.getColor(TEXT_COLOR));
		pane.setContentType("text/html");
		pane.setText((String) tr.getTransferData(this.flavor));

		// Laid out wide, the paragraphs make their text runs.
		final View root = pane.getUI().getRootView(pane);
		root.setSize(10000, 10000);

		final ArrayList chars = new ArrayList();
		collect(root, chars);

		// The line break that ends the document is not part of the text.
		while (!chars.isEmpty() && ((StyledChar) chars.get(chars.size() - 1)).ch == '\n')
			chars.remove(chars.size() - 1);

		return (StyledChar[]) chars.toArray(new StyledChar[chars.size()]);
	}

	/** Adds the characters of the view's text runs, in order, each with its run's style. */
	private static void collect(final View view, final ArrayList chars) throws Exception
	{
		if (view instanceof LabelView)
		{
			final LabelView run = (LabelView) view;
			// a line break holds a space in the document
			final String text = HTML.Tag.BR.toString().equals(view.getElement().getName()) ? "\n" : view.getDocument().getText(view.getStartOffset(), view.getEndOffset() - view.getStartOffset());

			for (int c = 0; c < text.length(); c++)
			{
				final StyledChar styled = new StyledChar(text.charAt(c), run.getForeground().getRGB(), run.getFont(), run.isUnderline());
				styled.background = run.getBackground();
				chars.add(styled);
			}
		}

		for (int i = 0; i < view.getViewCount(); i++)
			collect(view.getView(i), chars);
	}
}
