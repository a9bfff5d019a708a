/*
 * Drives the Edit menu's link command on a new component. The dialog is opened from a queued click
 * and found among the open windows, and a Check then runs on the EDT: it reads and sets the
 * dialog's private fields by reflection and ends with OK or Cancel. Once the menu action has
 * returned, the test reads the LinkData stored under LINK. The target page is made once and shared
 * by all tests; each test gets its own component, and its selection is cleared afterwards.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Edit > Link... on the selected component, through the modal link dialog.
 */
public class LinkDialogTest implements PropertyKeys {

	private static PageInfo second;
	private Mapper label;

	@Before
	public void makeLabel() throws Exception {
		TestSite.start();
		TestSite.onEdt(new Runnable() {
			public void run() {
				SiteManager site = SiteManager.getInstance();
				if (second == null) {
					second = site.newPage("linked");
				}
				// A new component on the current page for every test, so one test's link data
				// never leaks into the next.
				label = site.createObject((byte) 2, site.currentPage.view, new Rectangle(20, 20, 100, 30), null).mapper;
			}
		});
	}

	@After
	public void restore() throws Exception {
		TestSite.onEdt(new Runnable() {
			public void run() {
				SiteManager.selection.clear();
			}
		});
	}

	/**
	 * Reads a private field of LinkPropertiesDialog by name. Any reflection failure is rethrown
	 * unchecked, so Check bodies need no throws clause.
	 */
	private static Object get(Object dialog, String name) {
		try {
			Field f = LinkPropertiesDialog.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(dialog);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void click(Object dialog, String name) {
		((AbstractButton) get(dialog, name)).doClick();
	}

	/**
	 * The spinner's value must be an Integer, or the cast fails.
	 */
	private static int spin(Object dialog, String name) {
		return ((Integer) ((JSpinner) get(dialog, name)).getValue()).intValue();
	}

	/** Runs Edit > Link..., runs the check while the dialog shows (it ends by pressing OK or Cancel), waits for the menu action to end. */
	private static void linkMenu(final Check check) throws Exception {
		// Menu index 1 is taken as the Edit menu; the last item whose action is a LinkAction is
		// the one clicked.
		JMenu edit = Globals.mainWindow.getJMenuBar().getMenu(1);
		JMenuItem item = null;
		for (int i = 0; i < edit.getItemCount(); i++) if (edit.getItem(i).getAction() instanceof LinkAction) item = edit.getItem(i);
		final JMenuItem link = item;
		final boolean[] done = new boolean[1];
		// Queued rather than run directly, because the click shows a modal dialog and does not
		// return until it closes; done turns true only once the dialog is gone and the action has
		// finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				link.doClick();
				done[0] = true;
			}
		});
		LinkPropertiesDialog dialog = null;
		// Polls every 50 ms for up to 10 seconds; the loop's update clause does the sleeping.
		for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			Window[] all = Window.getWindows();
			for (int i = 0; i < all.length; i++) if (all[i] instanceof LinkPropertiesDialog && all[i].isShowing()) dialog = (LinkPropertiesDialog) all[i];
		}
		assertNotNull("the link dialog opens", dialog);
		final LinkPropertiesDialog d = dialog;
		final Throwable[] failure = new Throwable[1];
		// The modal dialog keeps handling events, so this runnable reaches the EDT while the
		// dialog shows. On a failure the dialog is hidden so the blocked menu action can return,
		// and the throwable is kept for this thread.
		TestSite.onEdt(new Runnable() {
			public void run() {
				try {
					check.run(d);
				}
				catch (Throwable t) {
					failure[0] = t;
					d.setVisible(false);
				}
			}
		});
		// Up to 10 seconds for the menu action to return after OK or Cancel.
		for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end;) Thread.sleep(50);
		// Errors, AssertionError among them, are rethrown unchanged so JUnit reports the original
		// assertion; any other throwable is wrapped.
		if (failure[0] instanceof Error) throw (Error) failure[0];
		if (failure[0] != null) throw new RuntimeException(failure[0]);
		assertTrue("the dialog closed", done[0]);
	}

	/**
	 * Gets the showing dialog and has to close it itself with OK or Cancel.
	 */
	interface Check {
		void run(LinkPropertiesDialog d);
	}

	@Test
	public void newPageLinkIsStoredAndShownAgain() throws Exception {
		linkMenu(new Check() {
			public void run(LinkPropertiesDialog d) {
				// A new link shows title strings[47] and isNewLink true; the second opening
				// expects strings[48] and false.
				assertEquals(Resources.strings[47], d.getTitle());
				assertEquals(Boolean.TRUE, get(d, "isNewLink"));
				click(d, "typeButton1");
				assertTrue(((JComponent) get(d, "pagePanel")).isShowing());
				// The combo box is the page chooser's first child.
				JComboBox pages = (JComboBox) ((JComponent) get(d, "pageChooser")).getComponent(0);
				pages.setSelectedItem(second);
				((JComboBox) get(d, "targetCombo")).setSelectedItem("_blank");
				click(d, "customSizeButton");
				((JSpinner) get(d, "widthSpinner")).setValue(new Integer(640));
				((JSpinner) get(d, "heightSpinner")).setValue(new Integer(480));
				((ButtonBar) get(d, "buttonBar")).okButton.doClick();
			}
		});
		// OK stored a type 1 link that points at the second page by id, opens in the "_blank"
		// target and is 640 by 480.
		LinkData link = (LinkData) label.map(LINK);
		assertEquals(1, link.type);
		assertEquals(second.getId(), link.page.id);
		assertEquals("_blank", link.pageTarget);
		assertTrue(link.customSize);
		assertEquals(640, link.width);
		assertEquals(480, link.height);
		// Opened again, the dialog fills every control from the stored link.
		linkMenu(new Check() {
			public void run(LinkPropertiesDialog d) {
				assertEquals(Resources.strings[48], d.getTitle());
				assertEquals(Boolean.FALSE, get(d, "isNewLink"));
				assertTrue(((AbstractButton) get(d, "typeButton1")).isSelected());
				assertEquals(second.getId(), ((PageChooser) get(d, "pageChooser")).getSelected().id);
				assertEquals("_blank", ((JComboBox) get(d, "targetCombo")).getSelectedItem());
				assertTrue(((AbstractButton) get(d, "customSizeButton")).isSelected());
				assertEquals(640, spin(d, "widthSpinner"));
				assertEquals(480, spin(d, "heightSpinner"));
				// auto size copies the chosen page's size; then another type and Cancel change nothing
				click(d, "autoSizeButton");
				assertEquals(second.view.getWidth(), spin(d, "widthSpinner"));
				assertEquals(second.view.getHeight(), spin(d, "heightSpinner"));
				click(d, "typeButton5");
				assertTrue(((JComponent) get(d, "mailPanel")).isShowing());
				// Cancel is the second button of the ButtonBar's second child; its action command
				// is checked before it is clicked.
				Container buttons = (Container) ((ButtonBar) get(d, "buttonBar")).getComponent(1);
				AbstractButton cancel = (AbstractButton) buttons.getComponent(1);
				assertEquals("Cancel", cancel.getActionCommand());
				cancel.doClick();
			}
		});
		// Cancel keeps the same LinkData object and its values, although auto size and another
		// type were chosen first.
		assertSame(link, label.map(LINK));
		assertEquals(1, link.type);
		assertEquals(640, link.width);
		assertEquals(480, link.height);
	}

	@Test
	public void mailAndWebLinksKeepWhatTheyHold() throws Exception {
		// A mail link put straight onto the component. Its type value 6 is expected to select
		// typeButton5.
		final LinkData mail = new LinkData();
		mail.type = 6;
		mail.mailAddress = "me@example.org";
		mail.mailMode = 1;
		label.set(LINK, mail);
		linkMenu(new Check() {
			public void run(LinkPropertiesDialog d) {
				assertTrue(((AbstractButton) get(d, "typeButton5")).isSelected());
				// the button that opens the mail card is labelled so
				assertEquals("E-mail", ((AbstractButton) get(d, "typeButton5")).getText());
				// Mail mode 1 selects mailModeButton1, enables the CC field and disables the body
				// area.
				assertTrue(((AbstractButton) get(d, "mailModeButton1")).isSelected());
				assertTrue(((JComponent) get(d, "mailCcField")).isEnabled());
				assertFalse(((JComponent) get(d, "bodyArea")).isEnabled());
				((ButtonBar) get(d, "buttonBar")).okButton.doClick();
			}
		});
		assertEquals(6, mail.type);
		assertEquals(1, mail.mailMode);
		assertEquals("me@example.org", mail.mailAddress);
		// The stored object is changed in place. Mode 2 with an anchor page should select
		// mailModeButton2, enable the anchor chooser and disable CC.
		mail.mailMode = 2;
		mail.anchorPage = new Owner(second.getId());
		linkMenu(new Check() {
			public void run(LinkPropertiesDialog d) {
				assertTrue(((AbstractButton) get(d, "mailModeButton2")).isSelected());
				assertTrue(((PageChooser) get(d, "anchorChooser")).getComponent(0).isEnabled());
				assertFalse(((JComponent) get(d, "mailCcField")).isEnabled());
				((ButtonBar) get(d, "buttonBar")).okButton.doClick();
			}
		});
		assertEquals(2, mail.mailMode);
		assertEquals(second.getId(), mail.anchorPage.id);
		// a web link from the site tree has no fields in the dialog: OK keeps its address
		TextUtils.applyLink(label, new WebLink("http://example.org/"));
		linkMenu(new Check() {
			public void run(LinkPropertiesDialog d) {
				// The applied web link opens with typeButton9 selected. Switching to typeButton2
				// keeps its address, and the popup options get blanks trimmed around each entry: "
				// width=300, toolbar=no " is stored as "width=300,toolbar=no".
				assertTrue(((AbstractButton) get(d, "typeButton9")).isSelected());
				click(d, "typeButton2");
				((javax.swing.JTextField) get(d, "popupOptionsField")).setText(" width=300, toolbar=no ");
				((ButtonBar) get(d, "buttonBar")).okButton.doClick();
			}
		});
		// Read again from the component, since OK here may store a different object from the one
		// applied.
		LinkData web = (LinkData) label.map(LINK);
		assertEquals(2, web.type);
		assertEquals("http://example.org/", web.url);
		assertEquals("width=300,toolbar=no", web.popupOptions);
	}

}
