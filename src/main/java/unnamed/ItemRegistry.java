package unnamed;

/**
 * The side panels of the panel stack by id, and the layout menu items that show them.
 */
public final class ItemRegistry {

// Instance variables ================================================================================================ 

	public static final SectionVisitor[] items = {
		new SectionVisitor((byte)0, "Inspector"),
		new SectionVisitor((byte)1, "Library"),
		new SectionVisitor((byte)2, "Layers"),
		new SectionVisitor((byte)3, "Page files"),
		new SectionVisitor((byte)4, "Settings")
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
