/*
 * Tests of the local file view, its file actions and FTP transfers, run on the event thread
 * against a started test site. Helpers find components by type and action command, write
 * zero-filled files of a set size, select table rows by file name and click the size header.
 * listing prints the rows as D for a folder and the byte count for a file, so each sort order
 * compares as one string. The transfer test starts an Apache FtpServer on a free local port,
 * points the shared Settings at it and restores them in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

/** The file view, FTP transfers, the toggle back and formatRow. */
public class FileViewTest {

	/**
	 * A depth-first search that tests each child before descending into it; it returns the first
	 * match of the type whose action command equals command, with null matching any, or null when
	 * nothing matches.
	 */
	static Component find(Container c, Class type, String command) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i), found;
			if (type.isInstance(child) && (command == null || command.equals(((AbstractButton) child).getActionCommand()))) return child;
			if (child instanceof Container && (found = find((Container) child, type, command)) != null) return found;
		}
		return null;
	}

	static File write(File f, int size) throws Exception {
		f.getParentFile().mkdirs();
		// The zero bytes give the file a length of exactly size, which listing prints.
		Files.write(f.toPath(), new byte[size]);
		return f;
	}

	static int row(String name) {
		FileTable t = FilePanels.localView.table;
		// Gives the first row whose file has the name, or -1 when no row has it.
		for (int i = 0; i < t.getRowCount(); i++) if (((LocalFileTableModel) t.getModel()).entryAt(i).file.getName().equals(name)) return i;
		return -1;
	}

	static void select(String[] names) {
		FilePanels.localView.table.clearSelection();
		// One-row intervals are added one at a time, building a selection of several rows.
		for (int i = 0; i < names.length; i++) FilePanels.localView.table.addRowSelectionInterval(row(names[i]), row(names[i]));
	}

	static void mouse(Component c, int id, Rectangle r, int clicks) { // a left-button event inside r
		// The event sits five pixels inside r and reports button 1.
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, r.x + 5, r.y + 5, clicks, false, MouseEvent.BUTTON1));
	}

	/** The rows down the table: "D" a folder, the size a file. */
	static String listing() {
		FileTable t = FilePanels.localView.table;
		String s = "";
		for (int i = 0; i < t.getRowCount(); i++) {
			File f = ((LocalFileTableModel) t.getModel()).entryAt(i).file;
			// Each folder prints as D and each file as its length, so three files of 10, 100 and
			// 300 bytes after one folder give "D 10 100 300 ".
			s += (f.isDirectory() ? "D" : "" + f.length()) + " ";
		}
		return s;
	}

	static void clickSize() {
		javax.swing.table.JTableHeader h = FilePanels.localView.table.getTableHeader();
		// Header rectangle 1 is the size column; a press and a release make one click, and each
		// click toggles the sort, ascending first.
		mouse(h, MouseEvent.MOUSE_PRESSED, h.getHeaderRect(1), 1);
		mouse(h, MouseEvent.MOUSE_RELEASED, h.getHeaderRect(1), 1);
	}

	@Test
	public void listsSortsSelectsAndEnters() throws Exception {
		final File site = TestSite.start();
		final File dir = new File(site, "fv1");
		write(new File(dir, "b.txt"), 300); write(new File(dir, "a.txt"), 10); write(new File(dir, "c.txt"), 100);
		write(new File(dir, "zz/big.txt"), 50); write(new File(dir, "zz/small.txt"), 5);
		TestSite.onEdt(new Runnable() { public void run() {
			FilePanels view = FilePanels.localView;
			view.navigateTo(site, false);
			// At the site root, folders come first and then files, as the pattern of D entries
			// followed by numbers requires.
			assertTrue(listing(), row("files") >= 0 && listing().matches("(D )+([0-9]+ )+"));
			view.navigateTo(dir, false);
			clickSize();
			// The folder zz stays first in both sort orders; only the files change places.
			assertEquals("D 10 100 300 ", listing());
			clickSize();
			assertEquals("D 300 100 10 ", listing());
			select(new String[] {"a.txt", "c.txt"});
			String status = ((JLabel) view.status.getComponent(0)).getText();
			// With sizes descending, the order is b 300, c 100, a 10, so the status names c.txt
			// before a.txt.
			assertTrue(status, status.startsWith("2 ") && status.endsWith(": c.txt, a.txt"));
			assertTrue(FtpContext.fileActions.uploadAction.isEnabled());
			FtpContext.settings.writable = false;
			select(new String[] {"a.txt"});
			FtpContext.settings.writable = true;
			// The upload state is set when the selection changes, so restoring writable afterwards
			// leaves it off until the next selection.
			assertFalse(FtpContext.fileActions.uploadAction.isEnabled());
			select(new String[] {"zz"});
			// After the sort, zz is row 0, and a double click enters it.
			mouse(view.table, MouseEvent.MOUSE_CLICKED, view.table.getCellRect(0, 0, true), 2);
			assertEquals(new File(dir, "zz"), view.folder);
			clickSize(); // one sort a click, also after entering a folder
			// Inside zz the first click sorts ascending again, giving 5 then 50.
			assertEquals("5 50 ", listing());
			((JButton) ((Container) view.getComponent(0)).getComponent(0)).doClick(); // Back
			assertEquals(dir, view.folder);
		}});
	}

	@Test
	public void renameAndDeleteChangeTheDisk() throws Exception {
		final File dir = new File(TestSite.start(), "fv2");
		write(new File(dir, "old.txt"), 3);
		write(new File(dir, "new.txt"), 12);
		final int[] warnings = {0};
		// Modal dialogs block the test's code, so this timer answers them every 200 ms: it counts
		// warning panes, types new.txt and presses OK.
		Timer answer = new Timer(200, new ActionListener() { public void actionPerformed(ActionEvent e) {
			Window[] w = Window.getWindows();
			for (int i = 0; i < w.length; i++) {
				JOptionPane pane = w[i].isShowing() && w[i] instanceof JDialog ? (JOptionPane) find((JDialog) w[i], JOptionPane.class, null) : null;
				if (pane != null && pane.getMessageType() == JOptionPane.WARNING_MESSAGE) warnings[0]++;
				if (pane != null) { pane.setInputValue("new.txt"); pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION)); }
			}
		}});
		answer.start();
		TestSite.onEdt(new Runnable() { public void run() {
			FilePanels.localView.navigateTo(dir, true);
			select(new String[] {"old.txt"});
			// a name the folder already has is refused with a warning; nothing changes on disk
			FtpContext.fileActions.renameAction.actionPerformed(null);
			assertEquals(1, warnings[0]);
			assertEquals(12, new File(dir, "new.txt").length());
			assertEquals(3, new File(dir, "old.txt").length());
			new File(dir, "new.txt").delete();
			// With new.txt deleted, the same answer now renames old.txt.
			FtpContext.fileActions.renameAction.actionPerformed(null);
			assertTrue(new File(dir, "new.txt").exists() && !new File(dir, "old.txt").exists());
			select(new String[] {"new.txt"});
			FtpContext.fileActions.deleteAction.actionPerformed(null);
			assertFalse(new File(dir, "new.txt").exists());
			assertEquals(-1, row("new.txt"));
		}});
		answer.stop();
	}

	@Test(timeout = 120000)
	public void uploadsDownloadsAndLogsFailures() throws Exception {
		final File site = TestSite.start();
		final File dir = new File(site, "fv3");
		write(new File(dir, "one.txt"), 4); write(new File(dir, "two.txt"), 6);
		File home = Files.createTempDirectory("ftphome").toFile();
		// Port 0 lets the system pick a free port, and the socket is closed so the FTP server can
		// bind that port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("localhost");
		listener.setPort(port);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("tester"); user.setPassword("secret"); user.setHomeDirectory(home.getPath());
		// Write permission lets the test user store uploaded files.
		user.setAuthorities(Arrays.asList(new Authority[] {new WritePermission()}));
		factory.getUserManager().save(user);
		FtpServer server = factory.createServer();
		server.start();

		Settings s = Settings.current;
		String[] old = {s.ftpHost, s.ftpUser, s.ftpPassword, s.ftpFolder};
		int oldPort = s.ftpPort;
		s.ftpHost = "localhost"; s.ftpPort = port; s.ftpUser = "tester"; s.ftpPassword = "secret"; s.ftpFolder = "/";
		// The help dialog is forced on so the first upload shows it.
		s.showUploadHelp = true;
		final int[] helps = {0};
		// Ticks the dialog's checkbox and presses OK, counting how many times the help appeared.
		Timer dismiss = new Timer(200, new ActionListener() { public void actionPerformed(ActionEvent e) {
			UploadHelpDialog d = UploadHelpDialog.getInstance();
			if (!d.isShowing()) return;
			helps[0]++;
			((JCheckBox) find(d, JCheckBox.class, null)).setSelected(true);
			((JButton) find(d, JButton.class, "OK")).doClick();
		}});
		dismiss.start();
		final javax.swing.DefaultListModel log = Globals.fileManager.transfers;
		final int before = log.size();
		try {
			TestSite.onEdt(new Runnable() { public void run() {
				FilePanels.localView.navigateTo(dir, true);
				select(new String[] {"one.txt", "two.txt"});
				FtpContext.fileActions.uploadAction.actionPerformed(null);
				FtpContext.fileActions.uploadAction.actionPerformed(null);
			}});
			// Two uploads showed the help only once, because the ticked checkbox turned
			// showUploadHelp off and saved it.
			assertEquals(1, helps[0]);
			assertTrue(new String(Files.readAllBytes(new File(site, "settings.properties").toPath())).contains("showUploadHelp=false"));
			// The remote copy sits at the same folder path under the FTP home as the file has
			// under the site.
			assertEquals(6, new File(home, "fv3/two.txt").length());
			// Two uploads of two files each add four log entries.
			assertEquals(before + 4, log.size());
			Component line = new NumberedListRenderer().getListCellRendererComponent(FilePanels.localView.log, log.get(before + 3), before + 3, false, false);
			// The renderer shows the row index plus one in five digits, so row before + 3 reads
			// before + 4.
			assertTrue(((JLabel) line).getText().startsWith(String.format("[%05d]", before + 4)));

			// The remote copy is changed so the download proves it overwrote the local file.
			Files.write(new File(home, "fv3/one.txt").toPath(), "changed".getBytes());
			TestSite.onEdt(new Runnable() { public void run() {
				select(new String[] {"one.txt"});
				FtpContext.fileActions.downloadAction.actionPerformed(null);
			}});
			assertEquals("changed", new String(Files.readAllBytes(new File(dir, "one.txt").toPath())));
			assertEquals(new Color(0, 128, 0), ((ColoredItem) log.lastElement()).color);

			// The site tree's Download on an image fetches its remote copy
			final File picture = new File(site, "files/pic.gif");
			write(picture, 3);
			new File(home, "files").mkdirs();
			// The local image has 3 zero bytes, and the remote one holds different text, so the
			// comparison shows which copy won.
			Files.write(new File(home, "files/pic.gif").toPath(), "GIF89a-remote".getBytes());
			TestSite.onEdt(new Runnable() { public void run() {
				try {
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(new SiteFile(picture, picture));
					DefaultMutableTreeNode root = (DefaultMutableTreeNode) SiteManager.getInstance().treeModel.getRoot();
					SiteManager.getInstance().treeModel.insertNodeInto(node, root, 0);
					TreeTest.rightClick(node, "downloadItem").doClick();
					SiteManager.getInstance().removeNode(node);
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
			}});
			assertEquals("GIF89a-remote", new String(Files.readAllBytes(picture.toPath())));

			server.stop();
			TestSite.onEdt(new Runnable() { public void run() {
				select(new String[] {"two.txt"});
				FtpContext.fileActions.uploadAction.actionPerformed(null);
			}});
			// The file download, the image fetch and the upload to the stopped server add three
			// entries, the failed one last in red.
			assertEquals(before + 7, log.size());
			assertEquals(Color.red, ((ColoredItem) log.lastElement()).color);
		} finally {
			dismiss.stop();
			server.stop();
			// Restores and saves the old FTP settings, so settings.properties does not keep the
			// test server.
			s.ftpHost = old[0]; s.ftpUser = old[1]; s.ftpPassword = old[2]; s.ftpFolder = old[3]; s.ftpPort = oldPort;
			s.showUploadHelp = true;
			s.save();
		}
	}

	@Test
	public void toggleActionReturnsToTheEditor() throws Exception {
		TestSite.start();
		TestSite.onEdt(new Runnable() { public void run() {
			// Toggling shows the file view; the toolbar button bound to ToggleItemAction must
			// bring back the editor.
			Globals.mainWindow.setToggled(true);
			assertTrue(FilePanels.localView.isShowing());
			Container bar = (Container) FilePanels.localView.getComponent(0);
			for (int i = 0; i < bar.getComponentCount(); i++) {
				if (((JButton) bar.getComponent(i)).getAction() instanceof ToggleItemAction) ((JButton) bar.getComponent(i)).doClick();
			}
			assertFalse(FilePanels.localView.isShowing());
		}});
	}

	@Test
	public void formatRowPadsTheRowNumber() {
		NumberedListRenderer r = new NumberedListRenderer();
		assertEquals("[00007]x", r.formatRow("x", 6));
		// 123455 becomes 123456, which is wider than five digits and is shown whole.
		assertEquals("[123456]y", r.formatRow("y", 123455));
	}
}
