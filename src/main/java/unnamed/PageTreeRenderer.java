/*
 * Gives each site tree row a page, file or folder icon, chosen first by the node's class and then
 * by its user object.
 */
package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the site tree's nodes with a folder, file or page icon.
 */
public final class PageTreeRenderer extends DefaultTreeCellRenderer {

// Instance variables ================================================================================================ 

	private final Icon folderIcon = Services.utils.loadIcon("closedfolder.gif");
	private final Icon fileIcon = Services.utils.loadIcon("empty.gif");
	private final Icon pageIcon = Services.utils.loadIcon("page.gif");

// Operation ========================================================================================================= 

	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
		boolean leaf, int row, boolean hasFocus) {

		// The base call sets the text, colors and selection look; only its icon is replaced below.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// Checked first, so a page node gets the page icon whatever its user object; every other
		// node must be a DefaultMutableTreeNode for the cast below.
		if (value instanceof PageNode) setIcon(pageIcon);
		else if (((DefaultMutableTreeNode)value).getUserObject() instanceof SiteFile) setIcon(fileIcon);
		else setIcon(folderIcon);
		// One renderer component serves every row and is reconfigured on each call.
		return this;
	}

}
