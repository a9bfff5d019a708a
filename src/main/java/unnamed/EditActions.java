package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The page editor's actions on components: running a component's action, moving the selected
 * component into another container, and setting a property.
 */
public final class EditActions implements PropertyKeys {

// Operation ========================================================================================================= 

	/**
	 * Follows the active page link of the component at p in the view (the deepest one when deep,
	 * else the view's child there), or of the nearest container holding it, by opening that page;
	 * a link to a file of the site tree opens the file as the tree's Open does.
	 */
	public final void execute(ObjectView view, Point p, boolean deep) {
		Component c = deep ? SwingUtilities.getDeepestComponentAt(view, p.x, p.y) : view.getComponentAt(p);
		for (; c instanceof ObjectView; c = c.getParent()) {
			Mapper m = ((ObjectView) c).mapper;
			if (m.hasHost(ACTIONS) && m.getHost(ACTIONS).hasContainer((byte) 4)) {
				LinkData link = m.getHost(ACTIONS).getContainer((byte) 4).findActive();
				if (link != null && link.type == 1) {
					PageInfo page = SiteManager.getInstance().getPage(link.page.id);
					TreePath path = page == null ? SiteManager.getInstance().getTreePath(link.page.id) : null;
					if (page != null) SiteManager.getInstance().showPage(page);
					else if (path != null) ExternalOpener.getInstance().open(
						((SiteFile) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()).file);
					return;
				}
			}
		}
	}

	/**
	 * Moves the selected component into the target: its top left at p, or with shift where it
	 * stands now.
	 */
	public final void moveTo(ObjectView target, Point p, boolean shift) {
		ObjectView view = SiteManager.selection.items.get(0);
		Mapper m = view.mapper;
		Container old = view.getParent();
		Point at = shift ? SwingUtilities.convertPoint(old, view.getLocation(), target) : p;
		m.getParent().children.remove(m);
		m.setParent(target.mapper);
		target.mapper.children.add(m);
		view.node.model.removeNodeFromParent(view.node);
		target.node.model.insertNodeInto(view.node, target.node, target.node.getChildCount());
		old.remove(view);
		old.repaint();
		target.add(view, 0);
		m.set(xKey, new Integer(at.x));
		m.set(yKey, new Integer(at.y));
		m.refreshBounds();
		target.repaint();
		SiteEvents.notifyChanged(m);
	}

	public final void setProperty(Mapper m, Object key, Object value) {
		m.set(key, value);
		m.fireChanged(key);
	}

}
