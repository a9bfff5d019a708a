/*
 * Panel that shows a single fixed message, PanelMessages.messages[11], in a label filling the
 * center of a BorderLayout.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class MessagePanel extends JPanel {

// Instance variables ================================================================================================ 

	private final JLabel messageLabel;

// Constructor =====================================================================================================  

	public MessagePanel() {
		super(new BorderLayout());
		messageLabel = new JLabel(PanelMessages.messages[11]);
		add(messageLabel, BorderLayout.CENTER);
	}

}
