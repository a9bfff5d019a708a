package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Column header of the file table: draws the pressed column shaded and keeps the sort state of
 * the column last clicked (1 after an ascending sort, 2 after a descending one).
 */
public final class HeaderRenderer extends DefaultTableCellRenderer {

// Instance variables ================================================================================================

	public int selectedColumn = -1;
	private int sortColumn = -1;
	private int sortState;
	private int previousState;

// Operation =========================================================================================================

	/**
	 * A click on a column: keeps the state its last sort left for getSortState and records the sort
	 * this click makes (ascending, or descending right after an ascending one).
	 */
	public final void setSelected(int column) {
		previousState = column == sortColumn ? sortState : 0;
		sortColumn = column;
		sortState = previousState == 1 ? 2 : 1;
	}

	/** The state the column's last sort left before this click: 1 ascending, 2 descending, 0 none. */
	public final int getSortState(int column) {
		return column == sortColumn ? previousState : 0;
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
		boolean focused, int row, int column) {
		setText(value == null ? "" : value.toString());
		setFont(table.getTableHeader().getFont());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setBackground(UIManager.getColor(column == selectedColumn ? "controlShadow" : "TableHeader.background"));
		return this;
	}

}
