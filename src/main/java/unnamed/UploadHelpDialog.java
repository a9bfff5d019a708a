/*
 * Modal help dialog, created on the first getInstance call and reused afterwards. The OK button
 * and the window's close box both end in close(), which clears the showUploadHelp setting when the
 * checkbox is ticked and then hides the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
* Upload help dialog that the user can choose not to show again.
*/
public final class UploadHelpDialog extends JDialog implements ActionListener {

// Static variables ================================================================================================== 

	private static UploadHelpDialog instance;

// Instance variables ================================================================================================ 

	private final JCheckBox neverShowAgain;
	private final ButtonBar buttonBar;

// Operation ========================================================================================================= 

	public static UploadHelpDialog getInstance() {
		// Made lazily with the main window as owner; later calls return the same dialog.
		if (instance == null) instance = new UploadHelpDialog(Globals.mainWindow);
		return instance;
	}
	
	private UploadHelpDialog(Frame owner) {
		// Modal, so setVisible(true) blocks its caller until the dialog is hidden.
		super(owner, DialogTitles.titles[0], true);

		JLabel uploadHelp = new JLabel(Services.utils.loadIcon("upload_help.gif"));

		neverShowAgain = new JCheckBox(DialogLabels.labels[11]);
		buttonBar = new ButtonBar(DialogLabels.labels[10], this, true);
		buttonBar.content.setLayout(new BorderLayout());
		buttonBar.content.add(neverShowAgain, BorderLayout.WEST);
		// The empty center panel takes the spare width, keeping the checkbox at the left of the
		// button bar.
		buttonBar.content.add(new JPanel(), BorderLayout.CENTER);
		
		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JScrollPane(uploadHelp, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		panel.add(buttonBar, BorderLayout.SOUTH);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);

		setSize(550, 400);
		setLocationRelativeTo(owner);
		// Closing by the window frame does nothing by itself; the listener below routes it through
		// close() so the checkbox is honored there too.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new WindowAdapter() {
			public final void windowClosing(WindowEvent e) {
				UploadHelpDialog.dismiss(UploadHelpDialog.this);
			}
		});
	}

	public final void actionPerformed(ActionEvent e) {
		close();
	}
	
// Convenience method for user dismissal support ===================================================================== 

	private void close() {
		if (neverShowAgain.isSelected()) {
			// A ticked box only turns the setting off; an unticked box leaves it unchanged.
			Services.settings.showUploadHelp = false;
		}
		// Hidden rather than disposed, so the next getInstance call reuses the dialog with the
		// checkbox as it was left.
		setVisible(false);
	}

	public static void dismiss(UploadHelpDialog h) {
		h.close();
	}
	
}
