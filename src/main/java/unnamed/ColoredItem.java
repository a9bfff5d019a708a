package unnamed;

import java.awt.Color;

/**
 * A line of text drawn in its own colour (a line of the transfer log).
 */
public final class ColoredItem {

// Instance variables ================================================================================================

	public final Color color;
	public final String text;

// Constructor =======================================================================================================

	public ColoredItem(Color color, String text) {
		this.color = color;
		this.text = text;
	}

// Operation =========================================================================================================

	public final String toString() {
		return text;
	}

}
