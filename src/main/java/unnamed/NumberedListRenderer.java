/*
 * List cell renderer that prefixes each item with its 1-based row number, padded to five digits in
 * brackets, and colors the text with the item's own color.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public final class NumberedListRenderer extends DefaultListCellRenderer {

// Instance variables  ============================================================================================= 

	private final StringBuffer buffer;

// Constructor ======================================================================================================= 

	public NumberedListRenderer() {
		super();
		setBackground(Color.white);
		buffer = new StringBuffer();
	}

// ListCellRenderer implementation =================================================================================== 

	public final Component getListCellRendererComponent(JList list, Object value, int index,
		boolean isSelected, boolean cellHasFocus) {

		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Values must be ColoredItem; the item's color replaces the default foreground, including
		// on selected rows.
		ColoredItem item = (ColoredItem)value;
		this.setText(formatRow(value, index));
		this.setForeground(item.color);

		return this;
	}

	public final String formatRow(Object value, int index) {
		buffer.setLength(0);
		buffer.append(index + 1);
		// Pads with leading zeros up to five digits, e.g. index 6 gives "[00007]" before the
		// value; six-digit numbers get no padding.
		for (int i = buffer.length(); i < 5; i++) {
			buffer.insert(0, "0");
		}
		buffer.insert(0, "[");
		buffer.append("]");
		buffer.append(value.toString());
		return buffer.toString();
	}

}
