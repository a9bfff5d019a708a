/*
 * Starts the program on a new site folder and checks that the files and images folders exist. It
 * also checks that the main window shows its tree, workspace tabs, panel stack and status bar,
 * with the selected tab being the current page.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The start opens a new site folder and shows the main window with its parts.
 */
public final class StartTest {

	@Test
	public void startShowsTheMainWindowOnANewSite() throws Exception {
		File site = TestSite.start();
		assertTrue(new File(site, "files").isDirectory());
		assertTrue(new File(site, "images").isDirectory());
		assertTrue(Globals.mainWindow.isShowing());
		assertTrue(Globals.mainWindow.tree.isShowing());
		assertEquals(SiteManager.getInstance().treeModel, Globals.mainWindow.tree.getModel());
		assertTrue(Globals.workspace.getTabCount() >= 1);
		assertSame(SiteManager.getInstance().currentPage, SiteManager.getInstance().pages.get(Globals.workspace.getSelectedIndex()));
		assertTrue(Globals.panelStack.isShowing());
		assertTrue(SwingUtilities.isDescendingFrom(Globals.statusBar, Globals.mainWindow));
		assertTrue(Resources.strings.length >= 200);
	}

}
