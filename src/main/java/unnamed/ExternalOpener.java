package unnamed;

import java.awt.Desktop;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Opens files with the desktop's program for their type.
 */
public final class ExternalOpener {

// Static variables ================================================================================================== 

	private static ExternalOpener instance;

// Operation ========================================================================================================= 

	public static ExternalOpener getInstance() {
		if (instance == null) instance = new ExternalOpener();
		return instance;
	}

	/** Hands the file to the desktop; a failure is shown in a message. */
	public final void open(File file) {
		try {
			Desktop.getDesktop().open(file);
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(Globals.mainWindow, e.getMessage(), TreeMenuLabels.labels[19],
				JOptionPane.ERROR_MESSAGE);
		}
	}

}
