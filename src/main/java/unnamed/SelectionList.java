package unnamed;

import java.util.ArrayList;

/**
 * The selected views, in the order they were selected.
 */
public final class SelectionList {

	private final ArrayList views = new ArrayList();
	public int size;

	public final ObjectView get(int index) {
		return (ObjectView) views.get(index);
	}

	final void add(ObjectView view) {
		if (!views.contains(view)) views.add(view);
		size = views.size();
	}

	final void remove(ObjectView view) {
		views.remove(view);
		size = views.size();
	}

}
