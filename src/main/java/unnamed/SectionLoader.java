package unnamed;

/**
 * Fills a new section of the panel stack with the panels of the given ids.
 */
public final class SectionLoader {

// Operation ========================================================================================================= 

	public static void populate(byte[] items, PanelStack.Section section) {
		for (int i = 0; i < items.length; i++) {
			SidePanelRegistry.setActive(items[i], true);
			section.addPanel(SidePanelRegistry.items[items[i]]);
		}
	}

}
