package unnamed;

/**
 * Where a component or a link points: a page id, or the index of an owning container
 * (-1 when the component stands on its page).
 */
public final class Owner {

	public byte kind;
	public long id;
	public int index;
	public short row, column;

	public Owner(byte kind, int index, short row, short column) {
		this.kind = kind;
		this.index = index;
		this.row = row;
		this.column = column;
		this.id = -1;
	}

	/** An owner index of 0 when owned, -1 when not. */
	public Owner(boolean owned) {
		this((byte) 0, owned ? 0 : -1, (short) -1, (short) -1);
	}

	public Owner(long id) {
		this(false);
		this.id = id;
	}

	public final Owner copy() {
		Owner o = new Owner(kind, index, row, column);
		o.id = id;
		return o;
	}

	public final boolean equals(Object o) {
		return o instanceof Owner && ((Owner) o).id == id && ((Owner) o).index == index;
	}

}
