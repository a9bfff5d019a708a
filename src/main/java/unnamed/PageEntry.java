package unnamed;

/**
 * A page's entry in the site tree: its id and its page.
 */
public final class PageEntry {

	public final long id;
	private final PageInfo info;

	public PageEntry(long id, PageInfo info) {
		this.id = id;
		this.info = info;
	}

	public final long getId() {
		return id;
	}

	public final PageInfo getInfo() {
		return info;
	}

}
