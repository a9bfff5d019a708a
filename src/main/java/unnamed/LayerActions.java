package unnamed;

import java.util.ArrayList;

/**
 * Reorders the layers (top-level components) of the current page.
 */
public final class LayerActions {

// Static variables ================================================================================================== 

	private static final LayerActions instance = new LayerActions();

// Operation ========================================================================================================= 

	public static LayerActions getInstance() {
		return instance;
	}

	/**
	 * Puts the dragged layer at the target's place, both in the page's layer list and in the page
	 * view's z-order, then repaints.
	 */
	public final void moveLayer(Mapper dragged, Mapper target) {
		PageInfo page = SiteManager.getInstance().currentPage;
		ArrayList children = page.mapper.children;
		int index = children.indexOf(target);
		if (index < 0 || !children.remove(dragged)) return;
		children.add(index, dragged);
		page.view.setComponentZOrder(dragged.view, page.view.getComponentZOrder(target.view));
		page.view.revalidate();
		page.view.repaint();
		SiteEvents.notifyChanged(this);
	}

}
