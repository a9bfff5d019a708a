/*
 * Exercises the shared PanelStack of the running test site. Panels are shown and hidden through
 * the layout menu, sections are dropped on strips and dividers, dividers are dragged, and the
 * stack's state is saved, reset and read back. layout() turns the bytes of writeState into a short
 * text so a whole arrangement is checked with one string. After each test the default menu layout
 * is reapplied and the saved layout file deleted, so every test starts from "[0][1][2,3,4]".
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.io.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PanelStackTest {

	static PanelStack stack;

	@Before
	public void start() throws Exception {
		TestSite.start();
		stack = Globals.panelStack;
	}

	@After
	public void restore() throws Exception {
		TestSite.onEdt(new Runnable() { public void run() { Services.menuItems.applyDefault(); } });
		new File(SiteManager.getInstance().rootDir, "layout.dat").delete();
	}

	static byte[] state() throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		stack.writeState(new DataOutputStream(b));
		return b.toByteArray();
	}

	/** The sections' panel ids, e.g. "[0][1][2,3,4]". */
	static String layout() throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(state()));
		String s = "";
		// A false leading flag gives the empty layout. Otherwise a count of ints follows, which
		// are skipped unread, then the number of sections and, for each section, a count followed
		// by that many panel id bytes. For example, 3 sections holding 1:{0}, 1:{1} and 3:{2,3,4}
		// give "[0][1][2,3,4]"; a comma is written only while k > 1, so the last id has none.
		if (!in.readBoolean()) return s;
		in.skipBytes(4 * in.readInt());
		for (int n = in.readInt(); n > 0; n--) {
			s += "[";
			for (int k = in.readInt(); k > 0; k--) s += in.readByte() + (k > 1 ? "," : "");
			s += "]";
		}
		return s;
	}

	/**
	 * Collects every match depth-first in container order, including components nested inside an
	 * earlier match.
	 */
	static void find(Container c, Class type, ArrayList out) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (type.isInstance(c.getComponent(i))) out.add(c.getComponent(i));
			if (c.getComponent(i) instanceof Container) find((Container)c.getComponent(i), type, out);
		}
	}

	/** Opens the layout menu with its button and clicks the panel's item. */
	static void toggle(int id) {
		ArrayList found = new ArrayList();
		find(PanelStack.getTopStrip(stack), JButton.class, found);
		((JButton)found.get(0)).doClick();
		found.clear();
		// The popup may live in a window of its own, so every open window is searched; isShowing
		// skips items left over from earlier, hidden popups.
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) find(windows[i], ToggleMenuItem.class, found);
		for (int i = 0; i < found.size(); i++) {
			ToggleMenuItem item = (ToggleMenuItem)found.get(i);
			if (item.id == id && item.isShowing()) {
				// The first showing item with the id is clicked and its popup hidden, so the next
				// toggle opens a fresh menu.
				item.doClick();
				((JPopupMenu)item.getParent()).setVisible(false);
				return;
			}
		}
		fail("no menu item " + id);
	}

	static Component divider(int i) {
		return (Component)PanelStack.getDividers(stack).get(i);
	}

	static void mouse(Component c, int id, int y) {
		// A single left-button event at x 10 and the given y, sent straight to the component.
		c.dispatchEvent(new MouseEvent(c, id, 0L, 0, 10, y, 1, false, MouseEvent.BUTTON1));
	}

	static void drop(final byte[] ids, Component target) {
		final SectionData data = new SectionData(ids);
		// The event needs a drop target context, so a drop on the stack borrows the bottom
		// strip's; any other target must itself be a DropTargetListener.
		Component owner = target == stack ? PanelStack.getBottomStrip(stack) : target;
		// The overrides hand out the section data directly and make accept, reject and completion
		// do nothing, so no real drag session is needed.
		DropTargetDropEvent e = new DropTargetDropEvent(((JComponent)owner).getDropTarget().getDropTargetContext(),
				new Point(5, 3), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY_OR_MOVE) {
			public Transferable getTransferable() { return data; }
			public List getCurrentDataFlavorsAsList() { return Arrays.asList(data.getTransferDataFlavors()); }
			public void acceptDrop(int action) { }
			public void rejectDrop() { }
			public void dropComplete(boolean ok) { }
		};
		if (target == stack) stack.drop(e);
		else ((DropTargetListener)target).drop(e);
	}

	static int height(int id) {
		return SidePanelRegistry.items[id].section.getHeight();
	}

	interface Body { void run() throws Exception; }

	static void edt(final Body body) throws Exception {
		TestSite.onEdt(new Runnable() {
			public void run() {
				try { body.run(); } catch (Exception e) { throw new RuntimeException(e); }
			}
		});
	}

	@Test
	public void defaultLayoutIsSavedAndComesBack() throws Exception {
		edt(new Body() { public void run() throws Exception {
			assertEquals("[0][1][2,3,4]", layout());
			assertTrue(Globals.inspector.isShowing());
			toggle(1);
			Services.menuItems.saveLayoutItem.doClick();
			byte[] saved = state();
			stack.reset();
			Services.menuItems.restoreLayout();
			assertEquals("[0][2,3,4]", layout());
			assertArrayEquals(saved, state());
			Services.menuItems.defaultLayoutItem.doClick();
			assertEquals("[0][1][2,3,4]", layout());
			assertTrue(Globals.library.isShowing());
		}});
	}

	@Test
	public void togglingAndClosingPanels() throws Exception {
		edt(new Body() { public void run() throws Exception {
			toggle(2);
			assertEquals("[0][1][3,4]", layout());
			assertNull(SidePanelRegistry.items[2].section);
			toggle(2);
			// Showing a panel again adds it as a new section at the bottom, not back in its old
			// group.
			assertEquals("[0][1][3,4][2]", layout());
			toggle(0);
			assertEquals("[1][3,4][2]", layout());
			assertEquals(2, PanelStack.getDividers(stack).size());
			ArrayList closers = new ArrayList();
			find(stack, JButton.class, closers);
			// Clicking every "x" button closes all sections; the empty stack then shows exactly
			// one MessagePanel, which is removed once a panel is shown again.
			for (int i = 0; i < closers.size(); i++) if ("x".equals(((JButton)closers.get(i)).getText())) ((JButton)closers.get(i)).doClick();
			assertEquals("", layout());
			ArrayList messages = new ArrayList();
			find(stack, MessagePanel.class, messages);
			assertEquals(1, messages.size());
			toggle(3);
			assertEquals("[3]", layout());
			assertNull(((Component)messages.get(0)).getParent());
		}});
	}

	@Test
	public void sectionsDroppedOnStripsAreInserted() throws Exception {
		edt(new Body() { public void run() throws Exception {
			toggle(3);
			int upper = height(0), lower = height(1);
			drop(new byte[] { 3 }, divider(0));
			assertEquals("[0][3][1][2,4]", layout());
			// Dropping on the first divider takes panel 3 out of its group and inserts it between
			// the first two sections. The upper section shrinks to half its height minus 7, so 200
			// pixels would become 93, and the lower one also gives up space.
			assertEquals(upper / 2 - 7, height(0));
			assertTrue(height(3) > 0 && height(1) > 0 && height(1) < lower);
			toggle(1);
			drop(new byte[] { 1 }, stack);
			assertEquals("[0][3][2,4][1]", layout());
			// A drop on the stack itself appends the section at the end; four sections need three
			// dividers.
			assertEquals(3, PanelStack.getDividers(stack).size());
			stack.reset();
			drop(new byte[] { 4 }, PanelStack.getTopStrip(stack));
			assertEquals("[4]", layout());
			assertEquals(0, PanelStack.getDividers(stack).size());
			assertTrue(height(4) > 0);
		}});
	}

	@Test
	public void dividerDragsAndGripsJump() throws Exception {
		edt(new Body() { public void run() throws Exception {
			Component d = divider(0);
			int y = d.getY(), h = height(0);
			// a click with no drag leaves the divider where it stands
			mouse(d, MouseEvent.MOUSE_PRESSED, 3);
			mouse(d, MouseEvent.MOUSE_RELEASED, 3);
			assertEquals(y, d.getY());
			// Dragging alone resizes nothing; only the release applies the 40-pixel move from y 3
			// to y 43, to the divider and to the upper section.
			mouse(d, MouseEvent.MOUSE_PRESSED, 3);
			mouse(d, MouseEvent.MOUSE_DRAGGED, 43);
			assertEquals(h, height(0));
			mouse(d, MouseEvent.MOUSE_RELEASED, 43);
			assertEquals(y + 40, d.getY());
			assertEquals(h + 40, height(0));
			mouse(((Container)d).getComponent(0), MouseEvent.MOUSE_PRESSED, 1);
			// The first grip shrinks the upper section to 20 pixels; the second moves the divider
			// down to 27 pixels above the next divider, leaving the section below it 20 pixels
			// high.
			assertEquals(20, height(0));
			mouse(((Container)d).getComponent(1), MouseEvent.MOUSE_PRESSED, 1);
			assertEquals(divider(1).getY() - 27, d.getY());
			assertEquals(20, height(1));
		}});
	}

	@Test
	public void stateRoundTripPointsDispatchAndReset() throws Exception {
		edt(new Body() { public void run() throws Exception {
			Point[] points = stack.getDividerPoints();
			assertEquals(2, points.length);
			// The second point's x is the divider's y plus 2 and its y is 3.
			assertEquals(new Point(divider(1).getY() + 2, 3), points[1]);
			byte[] saved = state();
			stack.reset();
			assertEquals("", layout());
			assertEquals(0, stack.getDividerPoints().length);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(saved));
			// The leading flag written by writeState is consumed here, and readState reads the
			// rest; relayout follows before the state is written again for comparison.
			in.readBoolean();
			stack.readState(in);
			stack.relayout();
			assertArrayEquals(saved, state());
			ArrayList tabs = new ArrayList();
			find(SidePanelRegistry.items[3].section, JTabbedPane.class, tabs);
			assertSame(SidePanelRegistry.items[2].getPanel(), ((JTabbedPane)tabs.get(0)).getSelectedComponent());
			// Panels 2 and 3 share a tabbed pane with 2 selected; dispatch(3) switches the
			// selection to panel 3.
			stack.dispatch((byte)3);
			assertSame(SidePanelRegistry.items[3].getPanel(), ((JTabbedPane)tabs.get(0)).getSelectedComponent());
		}});
	}

}
