package unnamed;

import java.io.File;

/**
 * What the file view's parts share: the file actions, the settings (server and upload options) and
 * the formatter that lists selected files for the status line.
 */
public final class FtpContext {

// Static variables ==================================================================================================

	public static final FileActions fileActions = new FileActions();
	public static Settings settings = Settings.current;
	public static final FtpContext pathFormatter = new FtpContext();

// Constructor =======================================================================================================

	private FtpContext() {
	}

// Operation =========================================================================================================

	/** The files' names, separated by commas. */
	public final String format(File[] files) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < files.length; i++) {
			if (i > 0) text.append(", ");
			text.append(files[i].getName());
		}
		return text.toString();
	}

}
