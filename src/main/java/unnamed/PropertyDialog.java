package unnamed;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Shows an image file's properties: its name, size in bytes and width x height in pixels.
 */
public final class PropertyDialog {

// Static variables ================================================================================================== 

	private static PropertyDialog instance;

// Operation ========================================================================================================= 

	public static PropertyDialog getInstance() {
		if (instance == null) instance = new PropertyDialog();
		return instance;
	}

	/** Shows the file's properties over owner (the main window when owner is no component). */
	public final void show(Object owner, String path) {
		File file = new File(path);
		String pixels;
		try {
			BufferedImage image = ImageIO.read(file);
			pixels = image.getWidth() + " x " + image.getHeight();
		}
		catch (Exception e) {
			// not readable as an image
			pixels = "?";
		}
		JOptionPane.showMessageDialog(owner instanceof Component ? (Component)owner : Globals.mainWindow,
			file.getName() + "\n" + file.length() + " bytes\n" + pixels + " pixels",
			TreeMenuLabels.labels[24], JOptionPane.INFORMATION_MESSAGE);
	}

}
