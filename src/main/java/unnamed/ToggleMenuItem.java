package unnamed;

import javax.swing.JCheckBoxMenuItem;

/**
 * A layout menu item that shows (ticked) or hides one side panel of the panel stack.
 */
public final class ToggleMenuItem extends JCheckBoxMenuItem {

// Instance variables ================================================================================================ 

	public final byte id;

// Constructor ======================================================================================================= 

	public ToggleMenuItem(byte id) {
		super(SidePanelRegistry.items[id].title);
		this.id = id;
	}

}
