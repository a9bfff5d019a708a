package unnamed;

/**
 * Fills a new section of the panel stack with the panels of the given ids.
 */
public final class SectionLoader {

// Operation ========================================================================================================= 

	public static void populate(byte[] items, PanelStack.Section section) {
		for (int i = 0; i < items.length; i++) {
			ItemRegistry.setActive(items[i], true);
			section.addPanel(ItemRegistry.items[items[i]]);
		}
	}

}
