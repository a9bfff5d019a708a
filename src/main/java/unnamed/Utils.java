package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Services from the resources, the names the site keeps for itself, web-safe file names, file copies
 * and the component type a file makes.
 */
public final class Utils {

	private static final String[] RESERVED = {"files", "images"};

	public final Icon loadIcon(String name) {
		URL url = Utils.class.getResource("icons/" + name);
		return url == null ? new ImageIcon() : new ImageIcon(url);
	}

	public final boolean isReserved(String name) {
		for (int i = 0; i < RESERVED.length; i++) {
			if (RESERVED[i].equalsIgnoreCase(name.trim())) return true;
		}
		return false;
	}

	/** True for names unfit for the web: anything but ASCII letters, digits, '.', '-' and '_'. */
	public final boolean needsConversion(String name) {
		return !name.matches("[A-Za-z0-9._-]*");
	}

	public final void copy(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Images make image components (5), other files download components (19). */
	public final byte typeOf(File file) {
		String s = file.getName().toLowerCase();
		return (byte) (s.endsWith(".jpg") || s.endsWith(".jpeg") || s.endsWith(".gif") || s.endsWith(".png") ? 5 : 19);
	}

}
