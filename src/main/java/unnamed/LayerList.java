package unnamed;

import java.util.ArrayList;

/**
 * The layers (Mappers) an edit applies to, in the order they were added.
 */
public final class LayerList {

// Instance variables ================================================================================================ 

	public int size;
	private final ArrayList layers = new ArrayList();

// Operation ========================================================================================================= 

	public final void add(Mapper m) {
		layers.add(m);
		size = layers.size();
	}

	public final Mapper get(int i) {
		return (Mapper)layers.get(i);
	}

	public final void remove(Mapper m) {
		layers.remove(m);
		size = layers.size();
	}

	public final void clear() {
		layers.clear();
		size = 0;
	}

}
