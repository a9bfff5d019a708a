package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.text.Normalizer;
import java.util.List;

/**
 * Helpers of the drop code: flavor lookup by name and file names fit for the web.
 */
public final class DropSupport {

// Operation ========================================================================================================= 

	/** True when a flavor of that human-presentable name is in the list. */
	public static boolean hasFlavor(String name, List flavors) {
		for (int i = 0; i < flavors.size(); i++) {
			if (name.equals(((DataFlavor)flavors.get(i)).getHumanPresentableName())) return true;
		}
		return false;
	}

	/** The name with accents dropped and every other character unfit for the web turned into '_'. */
	public static String convertFileName(String name) {
		return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
			.replaceAll("[^A-Za-z0-9._-]", "_");
	}

}
