/*
 * Keeps items in an array that grows when full, with size counting the used slots; insert and
 * remove shift the tail so slots 0 to size-1 stay packed, and move combines the two. Update
 * numbers the items 1 to size in their index fields.
 */
package unnamed;

/**
 * Growable array of items; update renumbers them from 1.
 */
public final class ItemList {

	private Item[] items;
	public int size;

	public ItemList(int capacity) {
		// At least 4 slots, so a capacity of 0 still starts with room.
		items = new Item[Math.max(capacity, 4)];
	}

	public final Item get(int index) {
		return items[index];
	}

	public final void append(Item item) {
		insert(item, size);
	}

	public final void insert(Item item, int index) {
		if (size == items.length) {
			Item[] old = items;
			// Grows by half plus one: 4 full slots become 7, then 11.
			items = new Item[size * 3 / 2 + 1];
			System.arraycopy(old, 0, items, 0, size);
		}
		System.arraycopy(items, index, items, index + 1, size - index);
		items[index] = item;
		size++;
	}

	public final void remove(int index) {
		System.arraycopy(items, index + 1, items, index, size - index - 1);
		items[--size] = null;
	}

	/**
	 * destIndex counts positions after the item has been taken out.
	 */
	public final void move(int index, int destIndex) {
		Item item = items[index];
		remove(index);
		insert(item, destIndex);
	}

	public final void update() {
		for (int i = 0; i < size; i++) items[i].index = i + 1;
	}

	public final void updateAt(int index, int position) {
		items[index].index = position;
	}

	/** Reads the files of file items again. */
	public final void refresh() {
		for (int i = 0; i < size; i++) {
			if (items[i].file != null) items[i].prepare();
		}
	}

	public final void clear() {
		for (int i = 0; i < size; i++) items[i] = null;
		size = 0;
	}

	public final ItemList copy(ActionContainer container, Mapper template) {
		ItemList copy = new ItemList(size);
		for (int i = 0; i < size; i++) copy.append(items[i].copyFor(container, template));
		return copy;
	}

}
