/*
 * Loads Settings from a temporary file that does not exist yet, edits the controls of a
 * SettingsPanel, and checks that each edit reaches the Settings object at once. It then checks
 * that a new panel, built after a fresh load of the same file, shows the edits again. The body
 * runs on the event thread, and the three global settings references are restored afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SettingsPanelTest {

	/** The panel's text fields, spinners and combo in the order they are laid out. */
	private static void collect(Container c, ArrayList out) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			// else-if keeps the search out of a matched control, so a spinner's own editor field
			// is not collected as an extra text field.
			if (child instanceof JTextField || child instanceof JSpinner || child instanceof JComboBox) out.add(child);
			else if (child instanceof Container) collect((Container) child, out);
		}
	}

	private static ArrayList controls(Settings s) {
		SettingsPanel panel = new SettingsPanel();
		panel.setSettings(s);
		ArrayList out = new ArrayList();
		collect(panel, out);
		return out;
	}

	@Test
	public void typedValuesAreSavedAndShownAfterLoad() throws Exception {
		TestSite.start();
		final Settings old = Settings.current;
		final File file = File.createTempFile("settings", ".properties");
		// Only the name is kept; with the file deleted, the first load finds no saved values.
		file.delete();
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						Settings s = Settings.load(file);
						ArrayList c = controls(s); // spinners 1-4, fields 1-3, combo
						((JTextField) c.get(4)).replaceSelection("ab");
						((JTextField) c.get(4)).replaceSelection("c");
						((JSpinner) c.get(1)).setValue(new Float(7));
						((JComboBox) c.get(7)).setSelectedIndex(1);
						assertEquals("abc", s.text1);
						assertEquals(new Float(7), s.value2);
						assertFalse(s.selectFirst);

						c = controls(Settings.load(file));
						assertEquals("abc", ((JTextField) c.get(4)).getText());
						assertEquals("", ((JTextField) c.get(5)).getText());
						assertEquals(new Float(7), ((JSpinner) c.get(1)).getValue());
						// Untouched controls keep their starting values: 1 in the first spinner
						// and an empty second field.
						assertEquals(new Float(1), ((JSpinner) c.get(0)).getValue());
						assertEquals(1, ((JComboBox) c.get(7)).getSelectedIndex());
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		} finally {
			Settings.current = old;
			Services.settings = old;
			FtpContext.settings = old;
			file.delete();
		}
	}

}
