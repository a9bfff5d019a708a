package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A page of the site in the site tree; its user object is the page, not a folder's name.
 */
public final class PageNode extends DefaultMutableTreeNode {

	public final PageEntry page;

	public PageNode(PageEntry page) {
		super(page);
		this.page = page;
	}

	public final String toString() {
		return page.getInfo().name;
	}

}
