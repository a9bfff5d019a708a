package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * A row of the local file table: a file and its system icon.
 */
public final class FileEntry {

// Instance variables ================================================================================================

	public final File file;
	public final Icon icon;

// Constructor =======================================================================================================

	public FileEntry(File file) {
		this.file = file;
		icon = FileSystemView.getFileSystemView().getSystemIcon(file);
	}

// Operation =========================================================================================================

	public final String toString() {
		return file.getName();
	}

}
