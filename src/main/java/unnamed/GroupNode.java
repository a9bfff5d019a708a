package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that groups entries; a node drop never goes into it.
 */
public final class GroupNode extends DefaultMutableTreeNode {

}
