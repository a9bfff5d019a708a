/*
 * Exercises a page's drop handling with drop events built by hand. Drop feeds a given Transferable
 * straight into a component's DropTarget. data builds Transferables from flavour and value pairs,
 * and libraryRow takes one from the library list's own transfer handler. All tests share one page
 * made and shown in @BeforeClass; the page shown before is restored in @AfterClass. last() returns
 * the newest top-level component, so each check follows the drop just made.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.*;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.*;

/**
 * What dropped on a page (or on a component) leaves there, through DragDropHandler.drop.
 */
public class PageDropTest implements PropertyKeys {

	/**
	 * The site folder returned by TestSite.start; library images are written to its images folder.
	 */
	static File site;
	static PageInfo page, shown;

	/**
	 * Every flavour query is answered from t. Accept, reject and complete do nothing, so no native
	 * drag session is involved. Its action is COPY.
	 */
	static final class Drop extends DropTargetDropEvent {
		final Transferable t;
		Drop(Component c, int x, int y, Transferable t) {
			super(c.getDropTarget().getDropTargetContext(), new Point(x, y), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE);
			this.t = t;
		}
		public Transferable getTransferable() { return t; }
		public List getCurrentDataFlavorsAsList() { return Arrays.asList(t.getTransferDataFlavors()); }
		public boolean isDataFlavorSupported(DataFlavor f) { return t.isDataFlavorSupported(f); }
		public void acceptDrop(int a) {}
		public void rejectDrop() {}
		public void dropComplete(boolean b) {}
	}

	/** Flavours and their values, in pairs. */
	static Transferable data(final Object... pairs) {
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				// Flavours sit at even indexes and values at odd ones; a trailing unpaired element
				// is dropped by the halving.
				DataFlavor[] f = new DataFlavor[pairs.length / 2];
				for (int i = 0; i < f.length; i++) f[i] = (DataFlavor) pairs[2 * i];
				return f;
			}
			public boolean isDataFlavorSupported(DataFlavor f) { return Arrays.asList(getTransferDataFlavors()).contains(f); }
			// Value index is flavour index times two plus one; e.g. the second flavour's value is
			// at 3. A flavour that is not listed gives indexOf -1, so index -1, which throws.
			public Object getTransferData(DataFlavor f) { return pairs[Arrays.asList(getTransferDataFlavors()).indexOf(f) * 2 + 1]; }
		};
	}

	/** Drops on the EDT; a message box it opens is closed, and its title is returned (null: none). */
	static String drop(final Component c, final int x, final int y, final Transferable t) throws Exception {
		final String[] title = {null};
		TestSite.onEdt(new Runnable() {
			public void run() {
				// Fires on the EDT while the drop is blocked inside a modal message box, whose own
				// event loop keeps timers running. Each showing JDialog is disposed, and the last
				// title seen is the one returned.
				Timer timer = new Timer(50, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) { title[0] = ((JDialog) w).getTitle(); w.dispose(); }
					}
				});
				timer.start();
				c.getDropTarget().drop(new Drop(c, x, y, t));
				// Stopped so no later test has its dialogs closed by it.
				timer.stop();
			}
		});
		// The EDT runs queued events in order, so this empty runnable returns only after work the
		// drop queued has run.
		TestSite.onEdt(new Runnable() { public void run() {} }); // the file list drop runs later
		return title[0];
	}

	static Mapper last() {
		// Throws when the page has no children.
		return (Mapper) page.mapper.children.get(page.mapper.children.size() - 1);
	}

	static File png(File dir, String name, int w, int h) throws Exception {
		File f = new File(dir, name);
		// An all-black image of the given size, written as PNG.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	@BeforeClass
	public static void openPage() throws Exception {
		site = TestSite.start();
		TestSite.onEdt(new Runnable() {
			public void run() {
				shown = SiteManager.getInstance().currentPage;
				page = SiteManager.getInstance().newPage("drops");
				SiteManager.getInstance().showPage(page);
			}
		});
	}

	@AfterClass
	public static void restore() throws Exception {
		TestSite.onEdt(new Runnable() { public void run() { SiteManager.getInstance().showPage(shown); } });
	}

	/** The library's row of the file, as it drags it. */
	static Transferable libraryRow(final String name) throws Exception {
		// A private clipboard receives exactly what the library list would hand to a drag.
		final Clipboard board = new Clipboard("test");
		TestSite.onEdt(new Runnable() {
			public void run() {
				// Refreshed so that files just written to the images folder are listed.
				Globals.library.refresh();
				JList list = (JList) ((JScrollPane) Globals.library.getComponent(0)).getViewport().getView();
				// The last row with that name is selected; when none matches, the selection stays
				// as it was.
				for (int i = 0; i < list.getModel().getSize(); i++) if (((Item) list.getModel().getElementAt(i)).name.equals(name)) list.setSelectedIndex(i);
				list.getTransferHandler().exportToClipboard(list, board, TransferHandler.COPY);
			}
		});
		return board.getContents(null);
	}

	@Test
	public void libraryImageMakesAnImageOrReplacesOneUndoably() throws Exception {
		png(new File(site, "images"), "a.png", 30, 20);
		png(new File(site, "images"), "b.png", 40, 10);
		// A library image makes a type 5 component at the drop point with the image's own size, 30
		// by 20.
		drop(page.view, 20, 30, libraryRow("a.png"));
		Mapper image = last();
		assertEquals(5, image.getType());
		assertEquals(new Rectangle(20, 30, 30, 20), image.getBounds());
		// Dropped on the image, b.png replaces the path. Undo brings back a.png and its 30-pixel
		// width, and redo the 40-pixel one.
		drop(image.view, 5, 5, libraryRow("b.png"));
		assertTrue(image.getString(IMAGE_PATH).endsWith("b.png"));
		page.undo.undo();
		assertTrue(image.getString(IMAGE_PATH).endsWith("a.png"));
		assertEquals(30, ((ImageView) image.view).image.getWidth(null));
		page.undo.redo();
		assertEquals(40, ((ImageView) image.view).image.getWidth(null));
	}

	@Test
	public void aDesktopImageIsPlacedAndOtherFilesIgnored() throws Exception {
		// A folder outside the site; the dropped file's own path is stored as it is.
		File dir = java.nio.file.Files.createTempDirectory("desk").toFile(), png = png(dir, "photo.png", 16, 12);
		drop(page.view, 50, 60, data(DataFlavor.javaFileListFlavor, Arrays.asList(png)));
		assertEquals(png.getPath(), last().getString(IMAGE_PATH));
		assertEquals(new Rectangle(50, 60, 16, 12), last().getBounds());
		int count = page.mapper.children.size();
		File txt = new File(dir, "notes.txt");
		txt.createNewFile();
		// A .txt file from the desktop adds nothing.
		drop(page.view, 50, 60, data(DataFlavor.javaFileListFlavor, Arrays.asList(txt)));
		assertEquals(count, page.mapper.children.size());
	}

	@Test
	public void textMakesATextGroupAndTabbedTextATable() throws Exception {
		// Plain text makes a type 3 component holding the text.
		drop(page.view, 10, 10, data(DataFlavor.stringFlavor, "hello"));
		assertEquals(3, last().getType());
		assertEquals("hello", last().getContent(TEXT).toString());
		// Tabs and newlines make a type 6 table: "a\tb\nc\td" becomes 2 by 2 cells, placed at the
		// drop point with a 100 by 40 size.
		drop(page.view, 10, 10, data(DataFlavor.stringFlavor, "a\tb\nc\td"));
		assertEquals(6, last().getType());
		assertEquals(new Rectangle(10, 10, 100, 40), last().getBounds());
		assertArrayEquals(new String[][] {{"a", "b"}, {"c", "d"}}, (String[][]) last().map(CELLS));
		// With both HTML and plain text offered, the HTML's styling is kept. Index 0 ('H') is bold
		// with no background; index 3 ('y') is plain, underlined and yellow behind.
		drop(page.view, 10, 10, data(DataFlavor.allHtmlFlavor, "<b>Hi</b> <u style=\"background-color: yellow\">you</u>", DataFlavor.stringFlavor, "Hi you"));
		TextContent text = last().getContent(TEXT);
		assertEquals("Hi you", text.toString());
		assertEquals(Font.BOLD, ((StyledChar) text.chars.get(0)).font.getStyle());
		assertEquals(Font.PLAIN, ((StyledChar) text.chars.get(3)).font.getStyle());
		assertTrue(((StyledChar) text.chars.get(3)).underline);
		assertEquals(Color.yellow, ((StyledChar) text.chars.get(3)).background);
		assertNull(((StyledChar) text.chars.get(0)).background);
	}

	@Test
	public void imageDataIsSavedAsAJpegAndShown() throws Exception {
		// Image data is written into the site's images folder as six digits plus .jpg, at its 12
		// by 8 size.
		drop(page.view, 70, 80, data(DataFlavor.imageFlavor, new BufferedImage(12, 8, BufferedImage.TYPE_INT_ARGB)));
		File saved = new File(last().getString(IMAGE_PATH));
		assertEquals(new File(site, "images"), saved.getParentFile());
		assertTrue(saved.getName().matches("\\d{6}\\.jpg"));
		assertEquals(12, ImageIO.read(saved).getWidth());
		assertEquals(8, ((ImageView) last().view).image.getHeight(null));
	}

	@Test
	public void aRestrictedTypeIsRefusedAndAnAllowedOneClipped() throws Exception {
		int count = page.mapper.children.size();
		// Type 20 is refused with a message box, so the title is not null, and nothing is added.
		assertNotNull(drop(page.view, 10, 10, new TypeTransfer((byte) 20)));
		assertEquals(count, page.mapper.children.size());
		// Drops 50 pixels from the right and 20 from the bottom. The new component is clipped to
		// 45 by 15, ending 5 pixels short of each edge.
		int x = page.view.getWidth() - 50, y = page.view.getHeight() - 20;
		// A null title means no message box opened.
		assertNull(drop(page.view, x, y, new TypeTransfer((byte) 4)));
		assertEquals(new Rectangle(x, y, 45, 15), last().getBounds());
	}

	@Test
	public void aColourFillsUndoably() throws Exception {
		drop(page.view, 100, 100, new TypeTransfer((byte) 4));
		Mapper box = last();
		// A colour dropped on a component sets FILL_MODE to 1 and FILL_COLOR. Undo puts the mode
		// back to 0, and redo the colour.
		drop(box.view, 5, 5, new ColorTransfer(Color.red));
		assertEquals(1, box.getByte(FILL_MODE));
		assertEquals(Color.red, box.getColor(FILL_COLOR));
		page.undo.undo();
		assertEquals(0, box.getByte(FILL_MODE));
		page.undo.redo();
		assertEquals(Color.red, box.getColor(FILL_COLOR));
	}

	@Test
	public void treeNodesEmbedPagesAndLinkFiles() throws Exception {
		// A page made outside the site is embedded as type 16 holding its id.
		PageInfo other = new PageInfo(SiteManager.getInstance().nextId(), "other");
		drop(page.view, 300, 300, new TreePathTransferable(new TreePath(new PageNode(other.getPage()))));
		assertEquals(16, last().getType());
		assertEquals(other.getId(), last().getInt(EMBEDDED_PAGE));
		int count = page.mapper.children.size();
		// Embedding the page in itself is refused with a message box and adds nothing.
		assertNotNull(drop(page.view, 300, 300, new TreePathTransferable(new TreePath(new PageNode(page.getPage())))));
		assertEquals(count, page.mapper.children.size());

		// The node gets a parent so the TreePath has two elements, as in the site tree.
		SiteFile doc = new SiteFile(new File(site, "files/doc.pdf"), new File("doc.pdf"));
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(doc);
		new DefaultMutableTreeNode("site").add(node);
		Transferable t = new TreePathTransferable(new TreePath(node.getPath()));
		// Dropped on a type 3 component, the file becomes one action in container 4 linking to the
		// file's id.
		drop(page.view, 200, 10, new TypeTransfer((byte) 3));
		Mapper text = last();
		drop(text.view, 5, 5, t);
		ActionContainer links = text.getHost(ACTIONS).getContainer((byte) 4);
		assertEquals(1, links.getSize());
		assertEquals(doc.id, links.getItem(0).link.page.id);
		// Dropped on a type 19 component, the file is stored by its path relative to the site
		// folder.
		drop(page.view, 200, 200, new TypeTransfer((byte) 19));
		drop(last().view, 5, 5, t);
		assertEquals("files/doc.pdf", last().getString(FILE_PATH));
	}
}
