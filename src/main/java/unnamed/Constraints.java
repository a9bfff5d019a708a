/*
 * Fills every placement field of GridBagConstraints in one call and returns the same instance, so
 * one object can be reused inline.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints that the panels set in one call.
 */
public final class Constraints extends GridBagConstraints {

	public final Constraints set(int x, int y, int w, int h, double wx, double wy, int anchor, int fill, Insets insets) {
		gridx = x;
		gridy = y;
		gridwidth = w;
		gridheight = h;
		weightx = wx;
		weighty = wy;
		this.anchor = anchor;
		this.fill = fill;
		this.insets = insets;
		return this;
	}

}
