package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A page of the site in the site tree.
 */
public final class PageNode extends DefaultMutableTreeNode {

	public final pagesTree page;

	public PageNode(pagesTree page) {
		super(page.getInfo().name);
		this.page = page;
	}

	public final String toString() {
		return page.getInfo().name;
	}

}
