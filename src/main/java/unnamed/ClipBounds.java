package unnamed;

import java.awt.Rectangle;

/**
 * One clip rectangle, its index into a page state's regions, and the layers drawn within it.
 */
public final class ClipBounds {

// Instance variables ================================================================================================ 

	public ItemList layers;
	public Rectangle bounds;
	public int index;

	public ClipBounds(Rectangle r, int i) {
		bounds = new Rectangle(r);
		layers = new ItemList(50);
		index = i;
	}

// Operation ======================================================================================================== 

	/**
	* Drops trailing blank layers, then returns <code>false</code> only if
	* the state's region contains these bounds and a non-blank layer remains.
	*/
	public final boolean isClearOf(PageState state) {
		// Side effect: trailing blank layers are removed from the list permanently, even when the
		// result is true.
		while (layers.size > 0 && layers.get(layers.size - 1).isBlank()) {
			layers.remove(layers.size - 1);
		}

		if (layers.size == 0) {
			return true;
		}
		// Outside the region this always returns true; inside it, any remaining non-blank layer
		// returns false.
		if (state.regions[index].contains(bounds)) {
			for (int i = 0; i < layers.size; i++) {
				if (!layers.get(i).isBlank()) {
					return false;
				}
			}
			return true;
		}
		return true;
	}

}
