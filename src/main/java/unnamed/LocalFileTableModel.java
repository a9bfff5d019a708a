/*
 * Presents an array of FileEntry as a four-column table: name, size, type and last change. Column
 * 0 yields the entry itself so the shared name renderer can draw its icon; the other columns are
 * worked out from the file by valueOf each time a cell is asked for. sortBy reorders the array in
 * place and fires a data change. attach installs the renderers on a table's first two columns.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table of a local folder's files for the file view: name (with icon), size, type and last change;
 * folders stay before files whichever column it is sorted by.
 */
public final class LocalFileTableModel extends AbstractTableModel {

// Static variables ==================================================================================================

	private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

	/**
	 * A single static renderer serves every table. It casts the cell value to FileEntry, which
	 * holds only because getValueAt returns the entry for column 0.
	 */
	private static final DefaultTableCellRenderer nameRenderer = new DefaultTableCellRenderer() {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
			boolean focused, int row, int column) {
			super.getTableCellRendererComponent(table, value, selected, focused, row, column);
			setIcon(((FileEntry) value).icon);
			return this;
		}
	};

	/**
	 * Right alignment is set in attach rather than here, on this renderer that all tables share.
	 */
	private static final DefaultTableCellRenderer sizeRenderer = new DefaultTableCellRenderer();

// Instance variables ================================================================================================

	private final FileEntry[] entries;
	private final String[] headers;

// Constructor =======================================================================================================

	public LocalFileTableModel(FileEntry[] entries, String[] headers) {
		// The caller's array is kept as given, so sortBy reorders that same array.
		this.entries = entries;
		this.headers = headers;
	}

// Operation =========================================================================================================

	/** Installs the renderers of the name and size columns on a table showing this model. */
	public static void attach(JTable table) {
		sizeRenderer.setHorizontalAlignment(JLabel.RIGHT);
		table.getColumnModel().getColumn(0).setCellRenderer(nameRenderer);
		table.getColumnModel().getColumn(1).setCellRenderer(sizeRenderer);
	}

	public final FileEntry entryAt(int row) {
		return entries[row];
	}

	public final void sortBy(final int column, final boolean descending) {
		Arrays.sort(entries, new Comparator() {
			public int compare(Object a, Object b) {
				File fa = ((FileEntry) a).file;
				File fb = ((FileEntry) b).file;
				// Directories come first before the descending flag is applied, so they stay on
				// top in both directions.
				if (fa.isDirectory() != fb.isDirectory()) return fa.isDirectory() ? -1 : 1;
				int result;
				// Size and date compare as numbers, not as their formatted text, so "10 KB" sorts
				// after "9 KB". Name and type compare as text, ignoring case.
				if (column == 1) result = Long.compare(fa.length(), fb.length());
				else if (column == 3) result = Long.compare(fa.lastModified(), fb.lastModified());
				else result = ((String) valueOf(fa, column)).compareToIgnoreCase((String) valueOf(fb, column));
				return descending ? -result : result;
			}
		});
		fireTableDataChanged();
	}

	private static Object valueOf(File file, int column) {
		if (column == 0) return file.getName();
		// Rounds up to whole kilobytes: 0 bytes gives "0 KB", 1 and 1024 bytes give "1 KB", and
		// 1025 bytes gives "2 KB".
		if (column == 1) return file.isDirectory() ? "" : (file.length() + 1023) / 1024 + " KB";
		if (column == 3) return dateFormat.format(new Date(file.lastModified()));
		int dot = file.getName().lastIndexOf('.');
		// The text after the last dot, upper-cased: "a.tar.gz" gives "GZ" and ".hidden" gives
		// "HIDDEN". A name with no dot, or a directory, gives "".
		return file.isDirectory() || dot < 0 ? "" : file.getName().substring(dot + 1).toUpperCase();
	}

// TableModel implementation =========================================================================================

	public final int getColumnCount() {
		return 4;
	}

	public final int getRowCount() {
		return entries.length;
	}

	public final String getColumnName(int column) {
		return headers[column];
	}

	public final Object getValueAt(int row, int column) {
		return column == 0 ? entries[row] : valueOf(entries[row].file, column);
	}

}
