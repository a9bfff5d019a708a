package unnamed;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Builds the small controls the panels share.
 */
public final class ComponentFactory {

// Operation ========================================================================================================= 

	/** The arrow a value editor shows beside its field to open the preset values. */
	public static JLabel createArrowLabel() {
		return new JLabel(new ImageIcon(new ArrowImage(9, 9, 3)));
	}

}
