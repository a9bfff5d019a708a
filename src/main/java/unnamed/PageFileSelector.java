package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * Selects the files a page's components use: the images' paths and the download components' file
 * paths, relative ones taken under the site folder.
 */
public final class PageFileSelector implements Selector, PropertyKeys {

// Operation ========================================================================================================= 

	public final String[] getFilePaths(PageInfo page) {
		ArrayList paths = new ArrayList();
		collect(page.mapper, paths);
		return (String[])paths.toArray(new String[paths.size()]);
	}

	private void collect(Mapper m, ArrayList paths) {
		for (int i = 0; i < m.children.size(); i++) {
			Mapper child = (Mapper)m.children.get(i);
			add(child.getString(IMAGE_PATH), paths);
			add(child.getString(FILE_PATH), paths);
			collect(child, paths);
		}
	}

	private void add(String path, ArrayList paths) {
		if (path.length() == 0) return;
		File f = new File(path);
		if (!f.isAbsolute()) f = new File(SiteManager.getInstance().rootDir, path);
		if (!paths.contains(f.getPath())) paths.add(f.getPath());
	}

}
