package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The drop context of a page component dropped on a site tree node.
 */
public final class NodeDropContext extends DropContext implements PropertyKeys {

// Constructor ======================================================================================================= 

	public NodeDropContext(Mapper source) {
		super(source);
	}

// Operation ========================================================================================================= 

	/** Gives a download component the file node's path below the site ("files/folder/name"). */
	public final void attachNode(DefaultMutableTreeNode node) {
		StringBuffer path = new StringBuffer(node.toString());
		for (TreeNode p = node.getParent(); p != null; p = p.getParent()) {
			path.insert(0, p.getParent() == null ? "files/" : p.toString() + "/");
		}
		source.set(FILE_PATH, path.toString());
		source.fireChanged(FILE_PATH);
	}

}
