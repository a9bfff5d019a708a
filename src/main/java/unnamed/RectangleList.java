/*
 * A growable array of Rectangles with its own size count; clear nulls the used slots but keeps the
 * capacity.
 */
package unnamed;

import java.awt.Rectangle;

public final class RectangleList {
  private Rectangle[] items;
  private int size;

  public RectangleList(int capacity) {
    items = new Rectangle[capacity];
    this.size = 0;
  }

	// returns an element in this list
  public final Rectangle get(int index) {
    return items[index];
  }

	// adds an element to the list
  public final void add(Rectangle obj) {
		this.ensureCapacity(size + 1);
    items[size++] = obj;
  }

  public final void clear() {
    for (int i = 0; i < size; i++)
      {items[i] = null;}
    size = 0;
  }

  private void ensureCapacity(int minCapacity) {
    int oldCapacity = items.length;
    if (minCapacity > oldCapacity) {
      Rectangle oldData[] = items;
      // Grows by half plus one, for example 10 slots become 16, and a capacity of 0 becomes 1.
      int newCapacity = (oldCapacity * 3)/2 + 1;
              if (newCapacity < minCapacity)
                  newCapacity = minCapacity;
      items = new Rectangle[newCapacity];
      System.arraycopy(oldData, 0, items, 0, size);
    }
  }
}
