/*
 * Drives the property inspector through its JTable as a user would, on the event thread against a
 * started test site. A text component and a download are created on the current page and selected
 * in turn. The test finds rows by the key in column 0, edits column 1 through the TextCellEditor
 * or the name popup, and checks the component's mapper after each edit. finally clears the
 * selection and notifies listeners.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

public class InspectorTest implements PropertyKeys {

	private static JTable table() {
		Container c = Globals.inspector;
		while (!(c instanceof JTable)) c = (Container) c.getComponent(0);
		return (JTable) c;
	}

	private static int rowOf(JTable table, String key) {
		for (int i = 0; i < table.getRowCount(); i++) if (key.equals(table.getValueAt(i, 0))) return i;
		return -1;
	}

	/** Starts editing the row's value and gives the text field of its TextCellEditor. */
	private static JTextField edit(JTable table, String key) {
		// editCellAt answers true only when editing really started.
		assertTrue(table.editCellAt(rowOf(table, key), 1));
		return (JTextField) ((TextCellEditor) table.getEditorComponent()).getComponent(0);
	}

	@Test
	public void selectedTextComponentIsShownAndEdited() throws Exception {
		TestSite.start();
		TestSite.onEdt(new Runnable() {
			public void run() {
				SiteManager site = SiteManager.getInstance();
				ObjectView text = site.createObject((byte) 3, site.currentPage.view, new Rectangle(20, 20, 200, 100), null);
				ObjectView download = site.createObject((byte) 19, site.currentPage.view, new Rectangle(20, 150, 100, 30), null);
				try {
					SiteManager.selection.clear();
					SiteManager.selection.activate(text, true, false);
					JTable table = table();
					assertEquals(text.mapper.map(nameKey), table.getValueAt(rowOf(table, nameKey), 1));
					// A text component lists text and fill colour rows but no image path row, and
					// its fill colour cannot be edited in the table.
					assertTrue(rowOf(table, TEXT) >= 0 && rowOf(table, FILL_COLOR) >= 0 && rowOf(table, IMAGE_PATH) < 0);
					assertFalse(table.isCellEditable(rowOf(table, FILL_COLOR), 1));

					JTextField field = edit(table, TEXT);
					field.setText("");
					field.replaceSelection("Hello");
					// Enter commits the edit, which ends editing and stores the text in the
					// mapper.
					field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
					assertFalse(table.isEditing());
					assertEquals("Hello", text.mapper.getContent(TEXT).toString());
					assertEquals("Hello", table.getValueAt(rowOf(table, TEXT), 1).toString());
					// the alignment is typed as TextLine reads it; another value changes nothing
					String[] typed = {"2", "left"};
					for (int i = 0; i < typed.length; i++) {
						edit(table, ALIGNMENT).setText(typed[i]);
						table.getCellEditor().stopCellEditing();
						// After "2" the alignment is 2, and typing "left" leaves it at 2.
						assertEquals(2, text.mapper.getByte(ALIGNMENT));
					}

					edit(table, nameKey);
					JLabel arrow = (JLabel) ((Container) table.getEditorComponent()).getComponent(1);
					// A press on the editor's arrow label opens a popup that becomes the first
					// entry of the menu selection path.
					arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 2, 2, 1, false));
					JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
					assertEquals(3, popup.getComponentCount());
					((JMenuItem) popup.getComponent(1)).doClick();
					MenuSelectionManager.defaultManager().clearSelectedPath();
					assertFalse(table.isEditing());
					assertEquals(Resources.strings[126], text.mapper.map(nameKey));

					// a property with no value yet: the download's file
					SiteManager.selection.activate(download, true, false);
					// The download's file path has no value, yet its editor opens with empty text.
					assertNull(table.getValueAt(rowOf(table, FILE_PATH), 1));
					assertEquals("", edit(table, FILE_PATH).getText());
					table.getCellEditor().cancelCellEditing();
					// Activating with the last flag true leaves the table with no rows.
					SiteManager.selection.activate(text, true, true);
					assertEquals(0, table.getRowCount());
				}
				finally {
					SiteManager.selection.clear();
					// Notifying the cleared selection refreshes the inspector for later tests.
					SiteEvents.notifyChanged(SiteManager.selection);
				}
			}
		});
	}

}
