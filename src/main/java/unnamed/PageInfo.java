package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * A page of the site: its page component (type 0), its component tree and its undo history.
 */
public final class PageInfo implements PropertyKeys {

// Static variables ================================================================================================== 

	private static final int GRID = 10;

// Instance variables ================================================================================================ 

	public final Mapper mapper;
	public final ObjectView view;
	public final DefaultTreeModel model;
	public final UndoManager undo = new UndoManager();
	public String name;
	private final PageEntry page;

// Constructor ======================================================================================================= 

	public PageInfo(long id, String name) {
		this.name = name;
		page = new PageEntry(id, this);
		mapper = new Mapper((byte) 0, null);
		mapper.set(nameKey, name);
		mapper.setByte(FILL_MODE, (byte) 1);
		mapper.set(widthKey, new Integer(800));
		mapper.set(heightKey, new Integer(600));
		ComponentNode root = new ComponentNode(null, null);
		model = new DefaultTreeModel(root);
		root.model = model;
		view = new ObjectView(mapper, root);
		root.setUserObject(view);
		mapper.refreshBounds();
		view.setPreferredSize(new Dimension(800, 600));
	}

// Operation ========================================================================================================= 

	public final long getId() {
		return page.id;
	}

	public final PageEntry getPage() {
		return page;
	}

	/** True for this page and for a page an embedded page component on it shows. */
	public final boolean contains(long id) {
		if (id == page.id) return true;
		ArrayList open = new ArrayList(mapper.children);
		while (!open.isEmpty()) {
			Mapper m = (Mapper) open.remove(0);
			if (m.getType() == 16 && m.getInt(EMBEDDED_PAGE) == id) return true;
			open.addAll(m.children);
		}
		return false;
	}

	public final void addEdit(UndoableEdit edit) {
		undo.addEdit(edit);
	}

	/** Replaces p by the offset that moves it to the nearest grid point. */
	public final void snapOffset(DefaultMutableTreeNode node, Point p, int mode) {
		p.setLocation(Math.round(p.x / (float) GRID) * GRID - p.x, Math.round(p.y / (float) GRID) * GRID - p.y);
	}

}
