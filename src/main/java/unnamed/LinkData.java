package unnamed;

/**
 * A link: its type (1 page, then the other kinds the link dialog offers), its target and options.
 * A count of 0 marks an empty link.
 */
public final class LinkData implements Cloneable {

// Instance variables ================================================================================================ 

	public byte type;
	public int count;
	public boolean active;
	public Owner page;
	public String url = "";
	// The fields LinkPropertiesDialog edits, by link type: 1 page, 2 new window, 3 parameters, 4 frame,
	// 6 mail (mailMode 0 body, 1 cc, 2 anchor page), 7 site tree node, 8 search.
	public String bookmark = "", pageTarget = "_self", windowName = "", windowTarget = "_self", popupOptions = "";
	public boolean customSize, popup, advanced;
	public int width = 300, height = 300, popupWidth = 300, popupHeight = 300;
	public String paramName0 = "", paramValue0 = "", paramName1 = "", paramValue1 = "", note = "";
	public String frameName = "", frameTarget = "_self";
	public String mailAddress = "", mailSubject = "", mailBody = "", mailCc = "", searchText = "";
	public byte mailMode;
	public Owner anchorPage;
	public long treeNodeId;

// Constructor ======================================================================================================= 

	public LinkData() {
	}

	public LinkData(long pageId, boolean active) {
		this.type = 1;
		this.page = new Owner(pageId);
		this.active = active;
		this.count = 1;
	}

// Operation ========================================================================================================= 

	public final boolean isActive() {
		return active && count != 0;
	}

	public final LinkData copy() {
		try {
			LinkData copy = (LinkData) clone();
			copy.page = page == null ? null : page.copy();
			return copy;
		}
		catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}

	public final boolean equals(Object o) {
		if (!(o instanceof LinkData)) return false;
		LinkData l = (LinkData) o;
		return l.type == type && l.url.equals(url) && (page == null ? l.page == null : page.equals(l.page));
	}

}
