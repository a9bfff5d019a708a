package unnamed;

/**
 * A web address standing in the site tree; dropped on components it becomes their link.
 */
public final class WebLink {

// Instance variables ================================================================================================ 

	public final String url;

// Constructor ======================================================================================================= 

	public WebLink(String url) {
		this.url = url;
	}

// Operation ========================================================================================================= 

	public final String toString() {
		return url;
	}

}
