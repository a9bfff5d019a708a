/*
 * Simulates mouse input and drops on the current page to check drawing in create mode, refused
 * types, link following in execute mode, and moving a component by a drop. @Before records the
 * current page, its child count and the chosen type. @After resets mode, type, Snap and selection,
 * shows that page again, and removes every child added past the recorded count, so all tests can
 * share one page.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drawing in create mode, refused types, execute mode, and Alt-drag moves.
 */
public class PageEditorTest implements PropertyKeys {

	@BeforeClass
	public static void startProgram() throws Exception {
		TestSite.start();
	}

	private PageInfo page;
	private int layers;
	private byte type;

	@Before
	public void count() {
		page = SiteManager.getInstance().currentPage;
		layers = page.mapper.children.size();
		type = SiteManager.currentType;
	}

	/** Restores the mode, type, Snap, selection and page, and takes the components a test made off the page. */
	@After
	public void restore() throws Exception {
		TestSite.onEdt(new Runnable() {
			public void run() {
				EditMode.mode = 0;
				SiteManager.currentType = type;
				Services.toolbar.snapButton.setSelected(false);
				SiteManager.selection.clear();
				if (SiteManager.getInstance().currentPage != page) SiteManager.getInstance().showPage(page);
				// Removing at the recorded count takes the added children one at a time. The
				// mapper list, the view and the tree model are cleared together so they stay in
				// step.
				while (page.mapper.children.size() > layers) {
					Mapper m = (Mapper) page.mapper.children.remove(layers);
					page.view.remove(m.view);
					page.model.removeNodeFromParent(m.view.node);
				}
				page.view.repaint();
			}
		});
	}

	private static void mouse(Component c, int id, int x, int y) {
		// Only drags carry the button-1-down mask; the other events name BUTTON1 with no modifiers
		// and a click count of 1.
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * Stops before the release, so the cursor and status bar can be checked in the middle of a
	 * drag.
	 */
	private static void draw(Component c, int x1, int y1, int x2, int y2) {
		mouse(c, MouseEvent.MOUSE_ENTERED, x1, y1);
		mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1);
		mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2);
	}

	/**
	 * The toolbar button whose action command is the type number as text, e.g. "4"; null when
	 * there is none.
	 */
	private static AbstractButton typeButton(byte type) {
		Component[] all = Services.toolbar.getComponents();
		for (int i = 0; i < all.length; i++) {
			if (all[i] instanceof AbstractButton && String.valueOf(type).equals(((AbstractButton) all[i]).getActionCommand())) return (AbstractButton) all[i];
		}
		return null;
	}

	@Test
	public void drawsTheChosenTypeSnappedAndRefusesWhatTheContainerDoesNotTake() throws Exception {
		TestSite.onEdt(new Runnable() {
			public void run() {
				ObjectView page = SiteManager.getInstance().currentPage.view;
				// Clicking a type button sets mode 1 and makes that type the current one.
				typeButton((byte) 4).doClick();
				assertEquals(1, EditMode.mode);
				assertEquals(4, SiteManager.currentType);
				Services.toolbar.snapButton.doClick();
				int before = page.mapper.children.size();
				// With Snap on, each coordinate goes to the nearest multiple of 10:
				// (13,17)-(118,64) becomes (10,20)-(120,60), so 110 by 40.
				draw(page, 13, 17, 118, 64);
				assertEquals(Cursors.forType((byte) 4), page.getCursor());
				assertEquals("10, 20   110 x 40", Globals.statusBar.getText());
				mouse(page, MouseEvent.MOUSE_RELEASED, 118, 64);
				assertEquals(before + 1, page.mapper.children.size());
				Mapper box = (Mapper) page.mapper.children.get(before);
				assertEquals(4, box.getType());
				assertEquals(new Rectangle(10, 20, 110, 40), box.view.getBounds());
				assertSame(page, box.view.getParent());
				Component[] children = page.getComponents();
				// No DragOverlay is left on the page after the release.
				for (int i = 0; i < children.length; i++) assertFalse(children[i] instanceof DragOverlay);

				// a group takes no group: nothing is drawn and the cursor stays the default one
				ObjectView group = SiteManager.getInstance().createObject((byte) 1, page, new Rectangle(300, 300, 200, 150), null);
				typeButton((byte) 1).doClick();
				draw(group, 5, 5, 80, 60);
				assertEquals(group.getDefaultCursor(), group.getCursor());
				mouse(group, MouseEvent.MOUSE_RELEASED, 80, 60);
				// Neither the group's mapper nor its view gained a child.
				assertEquals(0, group.mapper.children.size());
				assertEquals(0, group.getComponentCount());
			}
		});
	}

	@Test
	public void executeModeFollowsAPageOrFileLink() throws Exception {
		// TestSite.start supplies the site folder; the file has to exist for the link to be
		// followed.
		final File doc = new File(TestSite.start(), "files/doc.txt");
		doc.createNewFile();
		// The returned list is checked at the end: either empty, or its first entry mentions
		// doc.txt.
		ArrayList shown = TreeTest.onEdt(new TreeTest.Step() {
			public void run() {
				SiteManager site = SiteManager.getInstance();
				PageInfo first = site.currentPage;
				PageInfo other = site.newPage("linked");
				ObjectView button = site.createObject((byte) 7, first.view, new Rectangle(20, 400, 80, 25), null);
				ActionContainer links = button.mapper.getHost(ACTIONS).getContainer((byte) 4);
				// Numbered one past the current count and linked by the other page's id.
				Item item = new Item(links, links.getSize() + 1, (byte) 4);
				item.link = new LinkData(other.getId(), true);
				links.addItem(item);
				// In mode 4 a press on the button follows its link and shows the other page.
				EditMode.mode = 4;
				mouse(button, MouseEvent.MOUSE_PRESSED, 5, 5);
				assertSame(other, site.currentPage);
				// a link to a site file opens the file; the editor keeps its page
				SiteFile file = new SiteFile(doc, doc);
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(file);
				// Inserted at the top of the site tree so the file's id can be resolved, and
				// removed again at the end.
				site.treeModel.insertNodeInto(node, TreeTest.root(), 0);
				ObjectView link = site.createObject((byte) 7, other.view, new Rectangle(20, 400, 80, 25), null);
				links = link.mapper.getHost(ACTIONS).getContainer((byte) 4);
				item = new Item(links, links.getSize() + 1, (byte) 4);
				item.link = new LinkData(file.id, true);
				links.addItem(item);
				mouse(link, MouseEvent.MOUSE_PRESSED, 5, 5);
				assertSame(other, site.currentPage);
				site.treeModel.removeNodeFromParent(node);
			}
		});
		// where the desktop cannot open it, its message names the file
		assertTrue(shown.toString(), shown.isEmpty() || shown.get(0).toString().contains("doc.txt"));
	}

	@Test
	public void altDragMovesTheSelectedComponentIntoAGroup() throws Exception {
		TestSite.onEdt(new Runnable() {
			public void run() {
				ObjectView page = SiteManager.getInstance().currentPage.view;
				final ObjectView group = SiteManager.getInstance().createObject((byte) 1, page, new Rectangle(200, 200, 200, 150), null);
				final ObjectView box = SiteManager.getInstance().createObject((byte) 4, page, new Rectangle(50, 50, 40, 30), null);
				// Made before any drop, while the component still sits on the page.
				final Transferable dragged = DragDropHandler.create(box, box);

				// a group dropped on itself is refused
				drop(group.getDropTarget(), DragDropHandler.create(group, group), 10, 20);
				assertSame(page, box.getParent());
				assertSame(page, group.getParent());

				// The drop moves the component into the group: mapper parent, both children lists,
				// view parent and tree node all change. It keeps its 40 by 30 size at the drop
				// point (10,20) inside the group.
				drop(group.getDropTarget(), dragged, 10, 20);
				assertSame(group.mapper, box.mapper.getParent());
				assertTrue(group.mapper.children.contains(box.mapper));
				assertFalse(page.mapper.children.contains(box.mapper));
				assertSame(group, box.getParent());
				assertSame(group.node, box.node.getParent());
				assertEquals(new Rectangle(10, 20, 40, 30), box.getBounds());

				// with shift it keeps its place on the page
				Services.actions.moveTo(page, new Point(0, 0), true);
				assertSame(page, box.getParent());
				assertEquals(new Point(210, 220), box.getLocation());
			}
		});
	}

	/**
	 * Feeds t to the target with a MOVE action; accept, reject and complete do nothing, so no
	 * native drag session is needed.
	 */
	private static void drop(DropTarget target, final Transferable t, int x, int y) {
		target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(x, y), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY_OR_MOVE) {
			public Transferable getTransferable() {
				return t;
			}
			public List getCurrentDataFlavorsAsList() {
				return Arrays.asList(t.getTransferDataFlavors());
			}
			public boolean isDataFlavorSupported(DataFlavor df) {
				return t.isDataFlavorSupported(df);
			}
			public void acceptDrop(int action) {
			}
			public void rejectDrop() {
			}
			public void dropComplete(boolean success) {
			}
		});
	}

}
