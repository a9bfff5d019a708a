package unnamed;

/**
 * Growable array of segments; get does not check the index against size.
 */
public final class CellList {

	private Segment[] items;
	public int size;

	public CellList(int capacity) {
		items = new Segment[capacity];
	}

	public final Segment get(int index) {
		return items[index];
	}

	public final void add(Segment s) {
		if (size == items.length) {
			Segment[] old = items;
			items = new Segment[size * 3 / 2 + 1];
			System.arraycopy(old, 0, items, 0, size);
		}
		items[size++] = s;
	}

	public final void clear() {
		for (int i = 0; i < size; i++) items[i] = null;
		size = 0;
	}

}
