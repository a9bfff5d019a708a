package unnamed;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

/**
 * Starts the program once per test run on a new site folder, as MainWindow.main does.
 */
public final class TestSite {

	private static File site;

	public static synchronized File start() throws Exception {
		if (site == null) {
			final File dir = new File(Files.createTempDirectory("site").toFile(), "mysite");
			onEdt(new Runnable() {
				public void run() {
					try {
						MainWindow.start(dir).setVisible(true);
					}
					catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			site = dir;
		}
		return site;
	}

	/** Runs the code on the event thread and waits for it. */
	public static void onEdt(Runnable code) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) code.run();
		else SwingUtilities.invokeAndWait(code);
	}

}
