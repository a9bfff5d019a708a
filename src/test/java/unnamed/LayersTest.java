/*
 * Checks, on the EDT, two things on the shared site. First, that the side panel shows one
 * thumbnail per component of a fresh page, and that dropping one thumbnail on another reorders the
 * page's children and z-order. Second, that a LayerPropertyEdit moves its layers back and forth,
 * and leaves alone a layer taken out of it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Layers panel's thumbnails, reordering by a drop, and LayerPropertyEdit's undo and redo.
 */
public class LayersTest implements PropertyKeys {

	@BeforeClass
	public static void startProgram() throws Exception {
		// Runs once before either test; both tests then use the SiteManager singleton it sets up.
		TestSite.start();
	}

	/**
	 * Depth-first walk in component order; a LayerThumbnail is collected without looking inside
	 * it, and any other container is searched through.
	 */
	static void thumbnails(Container c, ArrayList out) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof LayerThumbnail) out.add(child);
			else if (child instanceof Container) thumbnails((Container) child, out);
		}
	}

	/**
	 * Text of the first JLabel directly inside the thumbnail, or null when it holds none.
	 */
	static String name(LayerThumbnail t) {
		for (int i = 0; i < t.getComponentCount(); i++) {
			if (t.getComponent(i) instanceof JLabel) return ((JLabel) t.getComponent(i)).getText();
		}
		return null;
	}

	@Test
	public void panelShowsLayersAndDropReorders() throws Exception {
		TestSite.onEdt(new Runnable() {
			public void run() {
				SiteManager site = SiteManager.getInstance();
				// Kept so the finally block can show it again, because later tests expect the page
				// that was showing before.
				PageInfo old = site.currentPage;
				PageInfo page = site.newPage("layers");
				site.showPage(page);
				try {
					Mapper a = site.createObject((byte) 2, page.view, new Rectangle(10, 10, 80, 30), null).mapper;
					Mapper b = site.createObject((byte) 4, page.view, new Rectangle(20, 50, 80, 40), null).mapper;
					Mapper c = site.createObject((byte) 3, page.view, new Rectangle(30, 100, 90, 40), null).mapper;
					// The moved component c is expected to take over this z-order index once the
					// drop has run.
					int firstZ = page.view.getComponentZOrder(a.view);

					// Thumbnails come in component order, so tile 0 belongs to a and tile 2 to c.
					Container panel = SidePanelRegistry.items[2].getPanel();
					ArrayList tiles = new ArrayList();
					thumbnails(panel, tiles);
					assertEquals(3, tiles.size());
					// A tile reads as the name followed by the type's label in parentheses.
					assertEquals(a.getString(nameKey) + " (" + TypeCodes.labels[2] + ")", name((LayerThumbnail) tiles.get(0)));
					assertEquals(c.getString(nameKey) + " (" + TypeCodes.labels[3] + ")", name((LayerThumbnail) tiles.get(2)));

					// Drops the third tile on the first. The event subclass returns the dragged
					// thumbnail as its Transferable and stubs out accept and reject, so no native
					// drag session is needed; dropComplete writes the outcome into done.
					final LayerThumbnail dragged = (LayerThumbnail) tiles.get(2);
					LayerThumbnail target = (LayerThumbnail) tiles.get(0);
					final boolean[] done = new boolean[1];
					target.drop(new DropTargetDropEvent(target.getDropTarget().getDropTargetContext(), new Point(5, 5),
						DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY_OR_MOVE) {
						public Transferable getTransferable() { return dragged; }
						public List getCurrentDataFlavorsAsList() { return Arrays.asList(dragged.getTransferDataFlavors()); }
						public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor f) { return true; }
						public void acceptDrop(int action) {}
						public void rejectDrop() {}
						public void dropComplete(boolean ok) { done[0] = ok; }
					});
					assertTrue(done[0]);
					// c moves to the front, and a and b keep their order behind it.
					assertEquals(Arrays.asList(new Mapper[] {c, a, b}), page.mapper.children);
					assertEquals(firstZ, page.view.getComponentZOrder(c.view));
					// The panel is read again because its thumbnails are expected to follow the
					// new order.
					tiles.clear();
					thumbnails(panel, tiles);
					assertEquals(c.getString(nameKey) + " (" + TypeCodes.labels[3] + ")", name((LayerThumbnail) tiles.get(0)));
				}
				finally {
					// Runs even when an assertion fails, so the next test starts on the old page.
					site.showPage(old);
				}
			}
		});
	}

	@Test
	public void propertyEditUndoRedoSkipsRemoved() throws Exception {
		TestSite.onEdt(new Runnable() {
			public void run() {
				SiteManager site = SiteManager.getInstance();
				PageInfo page = site.currentPage;
				Mapper a = site.createObject((byte) 4, page.view, new Rectangle(50, 60, 40, 40), null).mapper;
				Mapper b = site.createObject((byte) 4, page.view, new Rectangle(50, 60, 40, 40), null).mapper;
				SiteManager.selection.clear();
				LayerList list = new LayerList();
				list.add(a);
				list.add(b);
				// Built with (10, 20) and (50, 60); undo places every layer at the first pair and
				// redo at the second.
				LayerPropertyEdit edit = new LayerPropertyEdit(list, 10, 20, 50, 60);
				edit.undo();
				assertEquals(new Point(10, 20), a.view.getLocation());
				assertEquals(new Point(10, 20), b.view.getLocation());
				// The stored coordinate properties follow the view's location, not only the view
				// itself.
				assertEquals(20, b.getInt(yKey));
				edit.redo();
				assertEquals(new Point(50, 60), a.view.getLocation());
				assertEquals(50, b.getInt(xKey));
				// After b leaves the edit, undo moves only a, and b stays at (50, 60), where redo
				// put it.
				edit.removeLayer(b, null);
				edit.undo();
				assertEquals(new Point(10, 20), a.view.getLocation());
				assertEquals(new Point(50, 60), b.view.getLocation());
			}
		});
	}

}
