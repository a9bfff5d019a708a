package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A node of a page's component tree; its user object is the component's view.
 */
public final class ComponentNode extends DefaultMutableTreeNode {

	public DefaultTreeModel model;

	public ComponentNode(ObjectView view, DefaultTreeModel model) {
		super(view);
		this.model = model;
	}

}
