/*
 * Integration tests of drag and drop on the site tree, run on the event thread against a started
 * test site. drop builds a DropTargetDropEvent aimed inside a node's row and overrides its
 * transfer methods, so the tree's drop target reads the given data without a real drag. move
 * follows that drop with a drag-source end event, as in a user's drag. Each test then checks the
 * reloaded tree text, the copied files on disk or the dropped components' properties.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** Drag and drop on the site tree and the tree path transfer. */
public class DragTreeTest {

	/** Drops the data on the node's row of the site tree. */
	static void drop(DefaultMutableTreeNode at, final Transferable data, final DataFlavor flavor, int action) {
		DraggableTree t = Globals.mainWindow.tree;
		TreePath path = new TreePath(at.getPath());
		// scrollPathToVisible expands the parents first, because getPathBounds gives null for a
		// path whose row is hidden.
		t.scrollPathToVisible(path);
		Rectangle r = t.getPathBounds(path);
		// Five pixels in and half a row down puts the drop point inside the node's row.
		t.getDropTarget().drop(new DropTargetDropEvent(t.getDropTarget().getDropTargetContext(),
			new Point(r.x + 5, r.y + r.height / 2), action, DnDConstants.ACTION_COPY_OR_MOVE) {
			// The event has no native drag behind it, so these overrides supply the data and
			// flavor and make accept, reject and completion do nothing.
			public Transferable getTransferable() { return data; }
			public List getCurrentDataFlavorsAsList() { return Collections.singletonList(flavor); }
			public boolean isDataFlavorSupported(DataFlavor f) { return flavor.equals(f); }
			public void acceptDrop(int a) {}
			public void rejectDrop() {}
			public void dropComplete(boolean success) {}
		});
	}

	static DefaultMutableTreeNode add(Object o, DefaultMutableTreeNode parent) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(o);
		// Inserting through the model fires the events that make the tree show the new node.
		SiteManager.getInstance().treeModel.insertNodeInto(node, parent, parent.getChildCount());
		return node;
	}

	/** Drags the node onto the target as the user does: the drop, then the end of the drag. */
	static void move(DefaultMutableTreeNode node, DefaultMutableTreeNode target) {
		TreePathTransferable data = new TreePathTransferable(new TreePath(node.getPath()));
		drop(target, data, TreePathTransferable.treePathFlavor, DnDConstants.ACTION_MOVE);
		JLabel c = new JLabel();
		// A DragSourceContext needs a gesture, and a gesture needs a recognizer and a triggering
		// event; a throwaway label and one mouse press are enough to build them.
		DragGestureEvent gesture = new DragGestureEvent(DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
			c, DnDConstants.ACTION_MOVE, null), DnDConstants.ACTION_MOVE, new Point(),
			Collections.singletonList(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false)));
		// A successful ACTION_MOVE end event is the second half of what the tree sees in a user's
		// drag.
		Globals.mainWindow.tree.dragDropEnd(new DragSourceDropEvent(new DragSourceContext(gesture, null, null, null, data, null),
			DnDConstants.ACTION_MOVE, true));
	}

	@Test(timeout = 60000)
	public void nodesMoveIntoOtherFoldersButNotIntoTheirOwnSubtree() throws Exception {
		final File site = TestSite.start();
		TreeTest.onEdt(new TreeTest.Step() {
			public void run() throws Exception {
				DefaultMutableTreeNode from = add("From", TreeTest.root()), to = add("To", TreeTest.root());
				DefaultMutableTreeNode inner = add("Inner", from);
				File f = new File(site, "files/moved.txt");
				move(add(new SiteFile(f, f), from), to);
				// This tries to move From into its own child Inner.
				move(from, inner);
			}
		});
		String tree = TreeTest.reload(site);
		// The printed tree shows the file moved into To, while From still holds Inner, so the
		// second move was refused.
		assertTrue(tree, tree.contains("[From[Inner]][To[moved.txt]]"));
	}

	@Test(timeout = 60000)
	public void outsideFilesAreCopiedWithWebNamesAndKnownNamesSkipped() throws Exception {
		final File site = TestSite.start();
		File dir = Files.createTempDirectory("drop").toFile();
		// The space in the second name tests the conversion to a web-safe name.
		final List files = Arrays.asList(new File[] {new File(dir, "alpha.txt"), new File(dir, "my notes.txt")});
		for (int i = 0; i < 2; i++) ((File) files.get(i)).createNewFile();
		final DefaultMutableTreeNode[] folder = new DefaultMutableTreeNode[1];
		final boolean[] refused = new boolean[1];
		TreeTest.onEdt(new TreeTest.Step() {
			public void run() {
				folder[0] = add("Incoming", TreeTest.root());
				add("Old", folder[0]);
				Transferable data = new Transferable() {
					public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.javaFileListFlavor}; }
					public boolean isDataFlavorSupported(DataFlavor f) { return DataFlavor.javaFileListFlavor.equals(f); }
					public Object getTransferData(DataFlavor f) { return files; }
				};
				drop(folder[0], data, DataFlavor.javaFileListFlavor, DnDConstants.ACTION_COPY);
				// The second drop of the same files adds nothing, because both names are already
				// in the folder.
				drop(folder[0], data, DataFlavor.javaFileListFlavor, DnDConstants.ACTION_COPY);
				// dragged over a tree with no rows, the files are refused
				JFrame frame = new JFrame();
				DraggableTree empty = new DraggableTree();
				frame.add(empty);
				frame.pack();
				// A DraggableTree with no rows, packed into a frame, takes a file-list dragOver;
				// rejectDrag records the refusal.
				empty.getDropTarget().dragOver(new DropTargetDragEvent(empty.getDropTarget().getDropTargetContext(),
					new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
					public List getCurrentDataFlavorsAsList() { return Collections.singletonList(DataFlavor.javaFileListFlavor); }
					public void acceptDrag(int a) {}
					public void rejectDrag() { refused[0] = true; }
				});
				frame.dispose();
			}
		});
		assertTrue(refused[0]);
		// The space became an underscore, and each file appears once in spite of the two drops.
		assertEquals("[alpha.txt][my_notes.txt][Old]", TreeTest.text(folder[0]));
		// The dropped files are copied under the site's files folder with their converted names.
		assertTrue(new File(site, "files/alpha.txt").isFile() && new File(site, "files/my_notes.txt").isFile());
	}

	@Test(timeout = 60000)
	public void pageComponentsDroppedOnNodesTakeALinkOrTheFile() throws Exception {
		final File site = TestSite.start();
		TreeTest.onEdt(new TreeTest.Step() {
			public void run() {
				SiteManager sm = SiteManager.getInstance();
				ObjectView page = sm.currentPage.view;
				ObjectView button = sm.createObject((byte) 7, page, new Rectangle(10, 10, 80, 30), null);
				ObjectView download = sm.createObject((byte) 19, page, new Rectangle(10, 50, 80, 30), null);
				File f = new File(site, "files/get.pdf");
				// The component's DragDropHandler is passed as the Transferable under
				// componentFlavor, so the tree receives the component.
				drop((DefaultMutableTreeNode) sm.getTreePath(sm.currentPage.getId()).getLastPathComponent(),
					handler(button), DragDropHandler.componentFlavor, DnDConstants.ACTION_MOVE);
				drop(add(new SiteFile(f, f), add("Downloads", TreeTest.root())), handler(download),
					DragDropHandler.componentFlavor, DnDConstants.ACTION_MOVE);
				ActionContainer links = button.mapper.getHost(PropertyKeys.ACTIONS).getContainer((byte) 4);
				assertEquals(1, links.getSize());
				// Dropping the button on the current page's node gives it one active link to that
				// page.
				assertEquals(sm.currentPage.getId(), links.getItem(0).link.page.id);
				assertTrue(links.getItem(0).link.isActive());
				// The download takes the file's path built from its tree folders: Downloads under
				// files, then get.pdf.
				assertEquals("files/Downloads/get.pdf", download.mapper.getString(PropertyKeys.FILE_PATH));
				ObjectView[] made = {button, download};
				for (int i = 0; i < 2; i++) {
					// Both components are taken out of the page's mapper, view and tree, so later
					// tests start from the same page.
					page.mapper.children.remove(made[i].mapper);
					page.remove(made[i]);
					page.node.model.removeNodeFromParent(made[i].node);
				}
				SiteManager.selection.clear();
			}
		});
	}

	/**
	 * Gives the first mouse listener that is a DragDropHandler, or null when the view has none.
	 */
	static DragDropHandler handler(ObjectView view) {
		for (int i = 0; i < view.getMouseListeners().length; i++) {
			if (view.getMouseListeners()[i] instanceof DragDropHandler) return (DragDropHandler) view.getMouseListeners()[i];
		}
		return null;
	}

	@Test
	public void treePathTransferableGivesItsPathBack() throws Exception {
		TreePath path = new TreePath(new Object[] {"site", "folder"});
		TreePathTransferable data = new TreePathTransferable(path);
		assertTrue(data.isDataFlavorSupported(TreePathTransferable.treePathFlavor));
		// The identity check shows the transferable returns the very path it was given.
		assertTrue(data.getTransferData(TreePathTransferable.treePathFlavor) == path);
	}

}
