/*
 * Table model listing the files of a page with their sizes, largest first. The constructor takes
 * the paths from the Selector, looks up each file, records its size and a formatted label, adds
 * the size to totalSize and keeps only the base name. It then sorts the three parallel arrays
 * together by size. The columns are the name, the size label and an empty third column.
 */
package unnamed;

import java.io.File;

import javax.swing.table.AbstractTableModel;

public final class PageFilesTableModel extends AbstractTableModel {

// Instance variables ================================================================================================ 

	private final String[] fileNames;
	/**
	 * fileNames, fileSizeLabels and fileSizes stay parallel: row i of each array describes the
	 * same file.
	 */
	private final String[] fileSizeLabels;
	private final long[] fileSizes;
	public long totalSize = 0;

	/**
	 * Shared by all instances and filled on the first getColumnClass call; every column reports
	 * String.
	 */
	public static Class stringClass;

// Constructor ======================================================================================================= 

	public PageFilesTableModel(Selector selector, PageInfo page) {

		// -- get file names ----------------------------------------------------------------------

		fileNames = selector.getFilePaths(page);
		fileSizeLabels = new String[fileNames.length];
		fileSizes = new long[fileNames.length];

		for (int i = 0; i < fileNames.length; i++) {
			File f = new File(fileNames[i]);
			// A path that does not exist is retried by its base name in the site root directory.
			if (!f.exists()) {
				f = new File(SiteManager.getInstance().rootDir, f.getName());
			}
			if (f.exists()) {
				fileSizes[i] = f.length();
				fileSizeLabels[i] = Services.sizeFormatter.format(fileSizes[i]);
			}
			else {
				// A file found in neither place counts as size 0, is shown as "?", and still gets
				// a row.
				fileSizes[i] = 0;
				fileSizeLabels[i] = "?";
			}
			totalSize += fileSizes[i];
			fileNames[i] = f.getName();
		}

	// -- sort by size --------------------------------------------------------------------------

		for (int i = 0; i < fileSizes.length - 1; i++) {
			// Bubble sort in descending order; the strict > leaves files of equal size in their
			// original order.
			for (int j = 0; j < fileSizes.length - 1 - i; j++) {
				if (fileSizes[j + 1] > fileSizes[j]) {
					String t = fileNames[j];
					fileNames[j] = fileNames[j + 1];
					fileNames[j + 1] = t;
					t = fileSizeLabels[j];
					fileSizeLabels[j] = fileSizeLabels[j + 1];
					fileSizeLabels[j + 1] = t;
					long x = fileSizes[j];
					fileSizes[j] = fileSizes[j + 1];
					fileSizes[j + 1] = x;
				}
			}
		}
	}

// Accessors ========================================================================================================= 

	public final long getFileSize(int i) {
		return fileSizes[i];
	}

// TableModel implementation ========================================================================================= 

	public final int getColumnCount() {
		return 3;
	}

	public final int getRowCount() {
		return fileNames.length;
	}

	public final Object getValueAt(int row, int col) {
		if (col == 0) return fileNames[row];
		else if (col == 1) return fileSizeLabels[row];
		else return "";
	}

	public final String getColumnName(int col) {
		if (col == 2) return "";
		return ColumnLabels.labels[(col == 0 ? 25 : 26)];
	}

	public final Class getColumnClass(int col) {
		// resolved reflectively once and cached
		if (stringClass == null) {
			try {
				stringClass = Class.forName("java.lang.String");
			}
			catch (ClassNotFoundException c) {
				throw new NoClassDefFoundError(c.getMessage());
			}
		}
		return stringClass;
	}

}
