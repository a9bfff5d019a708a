package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The bottom bar of a dialog: a free content panel beside an OK button (action command "OK") and
 * an optional Cancel button (action command "Cancel"), both reporting to the listener.
 */
public final class ButtonBar extends JPanel {

	public final JPanel content = new JPanel();
	public final JButton okButton;

	public ButtonBar(String ok, ActionListener listener, boolean alignRight) {
		this(ok, null, listener, alignRight);
	}

	public ButtonBar(String ok, String cancel, ActionListener listener, boolean alignRight) {
		super(new BorderLayout());
		JPanel buttons = new JPanel(new FlowLayout(alignRight ? FlowLayout.RIGHT : FlowLayout.CENTER));
		okButton = new JButton(ok);
		okButton.setActionCommand("OK");
		okButton.addActionListener(listener);
		buttons.add(okButton);
		if (cancel != null) {
			JButton cancelButton = new JButton(cancel);
			cancelButton.setActionCommand("Cancel");
			cancelButton.addActionListener(listener);
			buttons.add(cancelButton);
		}
		add(content, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
	}

}
