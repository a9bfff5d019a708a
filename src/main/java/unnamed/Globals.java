package unnamed;

import java.awt.Color;

/**
 * The parts of the main window that the rest of the program reaches.
 */
public final class Globals {

	public static final Constraints constraints = new Constraints();
	public static final Color dragHighlightColor = new Color(90, 130, 220);
	public static MainWindow mainWindow;
	public static PanelController controller;
	public static Inspector inspector;
	public static Workspace workspace;
	public static StatusBar statusBar;
	public static PanelStack panelStack;
	public static Library library;
	public static FileManager fileManager;

}
