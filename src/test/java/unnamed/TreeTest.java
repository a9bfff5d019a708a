/*
 * Drives the site tree's popup menu and in-place editing on the event thread, collecting the
 * message of every option pane the actions open. It then checks the tree both in memory and as a
 * fresh open of the site folder reads it. Folders are created, renamed and deleted; file, folder
 * and page nodes are compared for editing and menu items; and a text file is deleted while an
 * image's properties are shown. Nodes added by hand are removed again, as the tree belongs to the
 * site shared by all tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The site tree's menu: folders and files. */
public class TreeTest {

	interface Step { void run() throws Exception; }

	/** Runs the step on the event thread; returns the message of each option pane it opened (closed at once). */
	static ArrayList onEdt(final Step step) throws Exception {
		final ArrayList messages = new ArrayList();
		// The timer fires on the event thread every 100 ms, also while a modal dialog opened by
		// the step is blocking, because such a dialog runs its own event loop. Each showing dialog
		// has its option pane's message recorded and is disposed, which lets the step go on.
		final Timer timer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window[] w = Window.getWindows();
				for (int i = 0; i < w.length; i++) {
					if (w[i] instanceof JDialog && w[i].isShowing()) {
						messages.add(((JOptionPane) find(w[i], JOptionPane.class)).getMessage());
						w[i].dispose();
					}
				}
			}
		});
		timer.start();
		try {
			TestSite.onEdt(new Runnable() {
				public void run() {
					try {
						step.run();
					}
					catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		}
		finally {
			// Stopped in finally, so a failing step leaves no timer closing later dialogs.
			timer.stop();
		}
		return messages;
	}

	static Component find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i), found;
			if (type.isInstance(child)) return child;
			// Returns the first match depth-first, or null.
			if (child instanceof Container && (found = find((Container) child, type)) != null) return found;
		}
		return null;
	}

	static DefaultMutableTreeNode root() {
		return (DefaultMutableTreeNode) SiteManager.getInstance().treeModel.getRoot();
	}

	/** Right-clicks the node's row, then returns the named menu item. */
	static JMenuItem rightClick(DefaultMutableTreeNode node, String item) throws Exception {
		SiteTree t = Globals.mainWindow.tree;
		TreePath path = new TreePath(node.getPath());
		// Scrolling expands and reveals the row so it has bounds to click in.
		t.scrollPathToVisible(path);
		Rectangle r = t.getPathBounds(path);
		// The right-button click goes straight to the tree's mouseClicked with the popup-trigger
		// flag set. The popup and the wanted item are then read from private fields by reflection,
		// and the popup is hidden so it does not stay open.
		t.mouseClicked(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON3_DOWN_MASK,
			r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
		Field f = SiteTree.class.getDeclaredField("popupMenu");
		f.setAccessible(true);
		((JPopupMenu) f.get(t)).setVisible(false);
		(f = SiteTree.class.getDeclaredField(item)).setAccessible(true);
		return (JMenuItem) f.get(t);
	}

	static void tripleClick(DefaultMutableTreeNode node) {
		SiteTree t = Globals.mainWindow.tree;
		Rectangle r = t.getPathBounds(new TreePath(node.getPath()));
		// A press with click count 3 near the row's right end; on a folder this starts in-place
		// editing.
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
			r.x + r.width - 3, r.y + 5, 3, false, MouseEvent.BUTTON1));
	}

	/** The site's tree as the next start reads it back, written as [name[child]...]. */
	static String reload(File site) throws Exception {
		// SiteManager.instance is put back in finally, so reading the site leaves the running
		// program's manager in place.
		SiteManager current = SiteManager.instance;
		try {
			return text((DefaultMutableTreeNode) SiteManager.open(site).treeModel.getRoot());
		}
		finally {
			SiteManager.instance = current;
		}
	}

	static String text(DefaultMutableTreeNode node) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < node.getChildCount(); i++) {
			// For a root whose only child is a childless Docs, this gives "[Docs]".
			sb.append("[" + node.getChildAt(i) + text((DefaultMutableTreeNode) node.getChildAt(i)) + "]");
		}
		return sb.toString();
	}

	@Test(timeout = 60000)
	public void foldersAreAddedRenamedCheckedDeletedAndKept() throws Exception {
		final File site = TestSite.start();
		final SiteTree t = Globals.mainWindow.tree;
		final DefaultMutableTreeNode[] made = new DefaultMutableTreeNode[2];
		ArrayList warnings = onEdt(new Step() {
			public void run() throws Exception {
				assertFalse(rightClick(root(), "deleteFolderItem").isVisible());
				String[] names = {"Docs", "Images", "DOCS", "Misc"};
				for (int i = 0; i < names.length; i++) {
					// Only the first two names create a folder; the later ones retype the editor
					// still open on the second folder. "Images" and "DOCS" are refused and leave
					// it editing, each adding one warning, and "Misc" is accepted.
					if (i < 2) {
						rightClick(root(), "newFolderItem").doClick();
						made[i] = (DefaultMutableTreeNode) t.getEditingPath().getLastPathComponent();
					}
					JTextField editor = (JTextField) find(t, JTextField.class);
					editor.setText(names[i]);
					editor.postActionEvent();
					assertEquals(i == 1 || i == 2, t.isEditing());
				}
				// Deleting the renamed folder removes it, so the reloaded tree has Docs but no
				// Misc.
				rightClick(made[1], "deleteFolderItem").doClick();
			}
		});
		assertEquals(2, warnings.size());
		assertEquals(Resources.strings[28], warnings.get(0));
		assertEquals(Resources.strings[29], warnings.get(1));
		assertEquals("Docs", made[0].getUserObject());
		assertTrue(made[1].getParent() == null);
		String tree = reload(site);
		assertTrue(tree, tree.contains("[Docs]") && !tree.contains("[Misc]"));
	}

	@Test(timeout = 60000)
	public void onlyFoldersAreEditedInPlaceAndPagesAreNoFolders() throws Exception {
		final File doc = new File(TestSite.start(), "files/doc.txt");
		doc.createNewFile();
		final SiteTree t = Globals.mainWindow.tree;
		ArrayList warnings = onEdt(new Step() {
			public void run() throws Exception {
				DefaultMutableTreeNode file = new DefaultMutableTreeNode(new SiteFile(doc, doc));
				DefaultMutableTreeNode folder = new DefaultMutableTreeNode("Pages");
				SiteManager.getInstance().treeModel.insertNodeInto(file, root(), 0);
				SiteManager.getInstance().treeModel.insertNodeInto(folder, root(), 0);
				long id = SiteManager.getInstance().newPage("home").getId();
				DefaultMutableTreeNode page = (DefaultMutableTreeNode) SiteManager.getInstance().getTreePath(id).getLastPathComponent();
				tripleClick(folder);
				assertTrue(t.isEditing());
				t.cancelEditing();
				tripleClick(file);
				assertFalse(t.isEditing());
				tripleClick(page);
				assertFalse(t.isEditing());
				// a page shows no folder menu, and a folder may take a page's name
				rightClick(file, "newFolderItem");
				assertFalse(rightClick(page, "newFolderItem").isVisible());
				t.startEditingAtPath(new TreePath(folder.getPath()));
				JTextField editor = (JTextField) find(t, JTextField.class);
				editor.setText(page.toString());
				editor.postActionEvent();
				assertEquals(page.toString(), folder.getUserObject());
				// The hand-made nodes are removed to leave the shared tree as it was.
				SiteManager.getInstance().treeModel.removeNodeFromParent(folder);
				SiteManager.getInstance().treeModel.removeNodeFromParent(file);
			}
		});
		assertEquals(0, warnings.size());
	}

	@Test(timeout = 60000)
	public void fileNodesAreDeletedAndImagesShowTheirProperties() throws Exception {
		File site = TestSite.start();
		final File image = new File(site, "files/photo.gif");
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "gif", image);
		final File text = new File(site, "files/notes.txt");
		text.createNewFile();
		final DefaultMutableTreeNode imageNode = new DefaultMutableTreeNode(new SiteFile(image, image));
		final DefaultMutableTreeNode textNode = new DefaultMutableTreeNode(new SiteFile(text, text));
		ArrayList shown = onEdt(new Step() {
			public void run() throws Exception {
				SiteManager.getInstance().treeModel.insertNodeInto(imageNode, root(), 0);
				SiteManager.getInstance().treeModel.insertNodeInto(textNode, root(), 0);
				assertTrue(rightClick(textNode, "openItem").isVisible());
				assertFalse(rightClick(textNode, "propertiesItem").isVisible());
				// Deleting the file node removes both the file on disk and the node.
				rightClick(textNode, "deleteFileItem").doClick();
				assertTrue(rightClick(imageNode, "downloadItem").isVisible());
				// The properties item opens one message with the name, the byte size and the pixel
				// size, which the timer captures.
				rightClick(imageNode, "propertiesItem").doClick();
				SiteManager.getInstance().treeModel.removeNodeFromParent(imageNode);
			}
		});
		assertFalse(text.exists());
		assertTrue(textNode.getParent() == null);
		assertEquals(1, shown.size());
		assertEquals("photo.gif\n" + image.length() + " bytes\n30 x 20 pixels", shown.get(0));
	}

}
