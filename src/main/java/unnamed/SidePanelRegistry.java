package unnamed;

/**
 * The side panels of the panel stack by id, and the layout menu items that show them.
 */
public final class SidePanelRegistry {

// Instance variables ================================================================================================ 

	public static final SidePanel[] items = {
		new SidePanel((byte)0, "Inspector"),
		new SidePanel((byte)1, "Library"),
		new SidePanel((byte)2, "Layers"),
		new SidePanel((byte)3, "Page files"),
		new SidePanel((byte)4, "Settings")
	};

	private static final ToggleMenuItem[] menuItems = new ToggleMenuItem[items.length];

// Operation ========================================================================================================= 

	public static boolean isAvailable(byte id) {
		return id < items.length;
	}

	/** Ticks or unticks the panel's layout menu item. */
	public static void setActive(byte id, boolean active) {
		if (menuItems[id] != null) menuItems[id].setSelected(active);
	}

	public static void bindMenuItem(byte id, ToggleMenuItem menuItem) {
		menuItems[id] = menuItem;
		menuItem.setSelected(items[id].section != null);
	}

}
