package unnamed;

import java.awt.Rectangle;

/**
 * The regions of a page that are drawn separately; ClipBounds indexes them.
 */
public final class PageState {

	public final Rectangle[] regions;

	public PageState(Rectangle[] regions) {
		this.regions = regions;
	}

}
