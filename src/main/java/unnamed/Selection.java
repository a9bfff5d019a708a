package unnamed;

/**
 * The selection of the page editor; a selected view has state 1.
 */
public final class Selection {

	public final SelectionList items = new SelectionList();

	public final int count() {
		return items.size;
	}

	/** Selects or deselects the view; without add, it becomes the only selected view. */
	public final void activate(ObjectView view, boolean select, boolean add) {
		if (!add) clear();
		view.state = select ? 1 : 0;
		if (select) items.add(view);
		else items.remove(view);
		view.repaint();
		SiteEvents.notifyChanged(this);
	}

	public final void clear() {
		while (items.size > 0) {
			ObjectView view = items.get(0);
			view.state = 0;
			view.repaint();
			items.remove(view);
		}
	}

}
