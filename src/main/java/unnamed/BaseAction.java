package unnamed;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action with a name, an icon and a tooltip description; subclasses say what it does.
 */
public abstract class BaseAction extends AbstractAction {

// Constructor =======================================================================================================

	public BaseAction(String name, Icon icon, String description) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, description);
	}

}
