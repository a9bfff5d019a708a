package unnamed;

import java.awt.Font;

/**
 * The default style of text characters: the font a new text component shows.
 */
public final class TextStyles implements PropertyKeys
{
// Instance variables ================================================================================================ 

	/** The default text font: a text component's own when none is set. */
	public final Font font = new Mapper((byte) 3, null).getFont();

// Operation ========================================================================================================= 

	/** Gives a character without a font of its own the default font. */
	public final void apply(final StyledChar c)
	{
		if (c.font == null)
			c.font = this.font;
	}
}
