package unnamed;

import java.io.File;

/**
 * The user object of a file node in the site tree: the file in the site's files folder, the file it
 * came from, and an id that links refer to (kept across saves).
 */
public final class SiteFile {

// Instance variables ================================================================================================ 

	public final File file;
	public final File source;
	public long id;

// Constructor ======================================================================================================= 

	public SiteFile(File file, File source) {
		this.file = file;
		this.source = source;
		id = SiteManager.getInstance().nextId();
	}

// Operation ========================================================================================================= 

	public final String toString() {
		return file.getName();
	}

}
