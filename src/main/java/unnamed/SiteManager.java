/*
 * Holds the one open site: its folder, its list of pages, and a Swing tree model of folders, files
 * and pages that is written to site.txt on every model change. open() builds the single instance,
 * reads site.txt, makes a first page when none was read, and only then starts listening to the
 * tree, so building the tree is not saved back. Pages, files and new components all draw their ids
 * from the same counter, and the counter is saved on the first line of site.txt. Components are
 * made as a Mapper, a tree node and a view, which are linked together and then selected.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The open site: its folder, its pages, its tree of folders, files and pages (kept in site.txt),
 * and the creation of components on a page.
 */
public final class SiteManager implements PropertyKeys, TreeModelListener {

// Static variables ================================================================================================== 

	public static SiteManager instance;
	public static byte currentType = 2;
	public static final boolean[] clickable = ComponentTypes.CLICKABLE;
	public static PageEntry linkedPage;
	public static final Selection selection = new Selection();

// Instance variables ================================================================================================ 

	public final File rootDir;
	/**
	 * Made from the folder here but not created; open() makes the images folder on disk.
	 */
	public final File imageDir;
	/**
	 * The root holds only the folder name; save() skips it and load() hangs every read node
	 * beneath it.
	 */
	public final DefaultTreeModel treeModel;
	public final ArrayList pages = new ArrayList();
	public PageInfo currentPage;
	private final HashMap searchTexts = new HashMap();
	/**
	 * Last id handed out; each new page, file and component name takes the next one, so ids made
	 * in one session never repeat.
	 */
	private long lastId;

// Constructor ======================================================================================================= 

	private SiteManager(File rootDir) {
		this.rootDir = rootDir;
		imageDir = new File(rootDir, "images");
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(rootDir.getName()));
	}

	public static SiteManager getInstance() {
		return instance;
	}

	/** Opens the site in the folder, making the folder, files/, images/ and a first page when new. */
	public static SiteManager open(File dir) throws IOException {
		new File(dir, "files").mkdirs();
		new File(dir, "images").mkdirs();
		// The instance must be set before load(), because each SiteFile made while loading asks
		// getInstance() for an id.
		instance = new SiteManager(dir);
		instance.load();
		// With no site.txt, or one that holds no page line, the site starts with a single page
		// called index, and it becomes the current page.
		if (instance.pages.isEmpty()) instance.newPage("index");
		instance.currentPage = (PageInfo) instance.pages.get(0);
		// Registered last, so neither load() nor the first newPage() writes site.txt; the file is
		// written at the next change to the tree.
		instance.treeModel.addTreeModelListener(instance);
		return instance;
	}

// Pages ============================================================================================================= 

	public final long nextId() {
		return ++lastId;
	}

	public final PageInfo newPage(String name) {
		// Pages go at the top level of the tree, after any nodes already there.
		PageInfo page = addPage(nextId(), name, (DefaultMutableTreeNode) treeModel.getRoot());
		treeModel.nodeStructureChanged((DefaultMutableTreeNode) treeModel.getRoot());
		if (Globals.workspace != null) Globals.workspace.addPage(page);
		return page;
	}

	private PageInfo addPage(long id, String name, DefaultMutableTreeNode parent) {
		PageInfo page = new PageInfo(id, name);
		pages.add(page);
		parent.add(new PageNode(page.getPage()));
		return page;
	}

	public final void showPage(PageInfo page) {
		currentPage = page;
		// The selection is emptied before the listeners are told, so they see the new page with
		// nothing selected.
		selection.clear();
		if (Globals.workspace != null) Globals.workspace.select(page);
		SiteEvents.notifyChanged(page);
	}

	public final PageInfo getPage(long id) {
		for (int i = 0; i < pages.size(); i++) {
			// Linear search; returns null for an id that no page has.
			if (((PageInfo) pages.get(i)).getId() == id) return (PageInfo) pages.get(i);
		}
		return null;
	}

	/** The names of the markers (items of type 7) of the page's components. */
	public final Object[] getBookmarks(long pageId) {
		ArrayList markers = new ArrayList();
		PageInfo page = getPage(pageId);
		// Breadth-first walk over the page's component mappers: each one taken from the front adds
		// its own children to the back. An unknown id gives an empty array.
		ArrayList open = new ArrayList();
		if (page != null) open.addAll(page.mapper.children);
		while (!open.isEmpty()) {
			Mapper m = (Mapper) open.remove(0);
			if (m.hasHost(ACTIONS)) {
				// Each of the eight containers the actions host may hold is searched in turn.
				for (byte k = 0; k < 8; k++) {
					if (m.getHost(ACTIONS).hasContainer(k)) m.getHost(ACTIONS).getContainer(k).collectMarkers(markers);
				}
			}
			open.addAll(m.children);
		}
		Object[] names = new Object[markers.size()];
		for (int i = 0; i < names.length; i++) names[i] = ((Item) markers.get(i)).name;
		return names;
	}

	/** Keeps a search link's text with the value it finds. */
	public final void register(String text, Object value) {
		searchTexts.put(text, value);
	}

	public final boolean isLicensed() {
		return false;
	}

// Components ======================================================================================================== 

	/** Makes a component of the type inside the parent view at the bounds, selects it and returns its view. */
	public final ObjectView createObject(byte type, ObjectView parent, Rectangle r, Item item) {
		Mapper m = new Mapper(type, parent.mapper);
		// The name joins the type's label and a fresh id, so two components of one type never
		// share a name.
		m.set(nameKey, TypeCodes.labels[type] + " " + nextId());
		m.set(xKey, new Integer(r.x));
		m.set(yKey, new Integer(r.y));
		m.set(widthKey, new Integer(r.width));
		m.set(heightKey, new Integer(r.height));
		if (type == 2 || type == 7) m.set(LABEL, TypeCodes.labels[type]);
		if (type == 5 && item != null) m.set(IMAGE_PATH, item.file.getPath());
		if (type == 16 && linkedPage != null) m.set(EMBEDDED_PAGE, new Long(linkedPage.id));
		// Types 3, 5 and 7 get an actions host, and type 19 gets an empty one.
		if (type == 3 || type == 5 || type == 7) m.set(ACTIONS, new Host(m, new byte[] {2, 4}));
		if (type == 19) m.set(ACTIONS, new Host(m, new byte[0]));
		ComponentNode node = new ComponentNode(null, parent.node.model);
		ObjectView view = type == 5 ? new ImageView(m, node) : new ObjectView(m, node);
		node.setUserObject(view);
		// The node goes last among the tree children, and the mapper goes last among the model
		// children, so the two stay in the same order.
		parent.node.model.insertNodeInto(node, parent.node, parent.node.getChildCount());
		parent.mapper.children.add(m);
		// The view is added at index 0, in front of the components already in the parent.
		parent.add(view, 0);
		// Bounds are applied only once the view is inside its parent.
		m.refreshBounds();
		parent.revalidate();
		parent.repaint();
		selection.activate(view, true, false);
		return view;
	}

	public final ObjectView createTable(ObjectView parent, Rectangle r, String[][] cells) {
		ObjectView table = createObject((byte) 6, parent, r, null);
		table.mapper.set(CELLS, cells);
		// The cells are set after the component is made, so the change is fired by hand so that
		// views pick it up.
		table.mapper.fireChanged(CELLS);
		return table;
	}

// Site tree ========================================================================================================= 

	/** Saves the tree after a node was added under the parent. */
	public final void addNode(DefaultMutableTreeNode parent) {
		// nodeStructureChanged reaches treeStructureChanged below, which writes site.txt.
		treeModel.nodeStructureChanged(parent);
	}

	public final void removeNode(DefaultMutableTreeNode node) {
		treeModel.removeNodeFromParent(node);
	}

	public final void deleteNode(DefaultMutableTreeNode node) {
		treeModel.removeNodeFromParent(node);
	}

	/** True when a file node of the tree has the name. */
	public final boolean hasFile(String name) {
		// Compares bare names in every folder, so a file of the same name in another folder also
		// counts.
		Enumeration e = ((DefaultMutableTreeNode) treeModel.getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			if (o instanceof SiteFile && ((SiteFile) o).file.getName().equals(name)) return true;
		}
		return false;
	}

	/** The path of the file or page node with the id, or null. */
	public final TreePath getTreePath(long id) {
		Enumeration e = ((DefaultMutableTreeNode) treeModel.getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			Object o = node.getUserObject();
			// A match is either a file's SiteFile id or the id of a page node's page.
			if ((o instanceof SiteFile && ((SiteFile) o).id == id)
				|| (node instanceof PageNode && ((PageNode) node).page.id == id)) return new TreePath(node.getPath());
		}
		return null;
	}

	/** Writes the tree into site.txt: a line a node, its depth, kind and fields, tab separated. */
	public final void save() {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(new File(rootDir, "site.txt")));
			// The id counter comes first, so ids made after the next open stay above those saved.
			out.println(lastId);
			Enumeration e = ((DefaultMutableTreeNode) treeModel.getRoot()).preorderEnumeration();
			// The root is skipped; load() rebuilds it from the folder name.
			e.nextElement();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				Object o = node.getUserObject();
				out.print(node.getLevel() + "\t");
				// A page line holds the node's text as its name, which load() passes back to
				// addPage.
				if (node instanceof PageNode) out.println("P\t" + ((PageNode) node).page.id + "\t" + node);
				else if (o instanceof SiteFile) {
					SiteFile f = (SiteFile) o;
					// The paths are written as the File objects hold them, so load() reads them
					// back the same way.
					out.println("F\t" + f.id + "\t" + f.file.getPath() + "\t" + f.source.getPath());
				}
				else out.println("D\t" + o);
			}
			out.close();
		}
		catch (IOException ex) {
			// A failed write is only printed; the tree stays as it is in memory.
			ex.printStackTrace();
		}
	}

	private void load() throws IOException {
		File file = new File(rootDir, "site.txt");
		if (!file.exists()) return;
		BufferedReader in = new BufferedReader(new FileReader(file));
		// The first line must be the id counter; an empty file ends with an exception.
		lastId = Long.parseLong(in.readLine().trim());
		DefaultMutableTreeNode last = (DefaultMutableTreeNode) treeModel.getRoot();
		String line;
		while ((line = in.readLine()) != null) {
			String[] f = line.split("\t");
			int level = Integer.parseInt(f[0]);
			DefaultMutableTreeNode parent = last;
			while (parent.getLevel() >= level) parent = (DefaultMutableTreeNode) parent.getParent();
			if (f[1].equals("P")) {
				addPage(Long.parseLong(f[2]), f[3], parent);
				// addPage appends the PageNode to the parent, so that node is the parent's last
				// child.
				last = (DefaultMutableTreeNode) parent.getLastChild();
			}
			else if (f[1].equals("F")) {
				SiteFile p = new SiteFile(new File(f[3]), new File(f[4]));
				// The constructor took a new id, which is replaced by the saved one; each file
				// read still advances lastId by one.
				p.id = Long.parseLong(f[2]);
				parent.add(last = new DefaultMutableTreeNode(p));
			}
			else parent.add(last = new DefaultMutableTreeNode(f[2]));
		}
		in.close();
	}

// TreeModelListener implementation ================================================================================== 

	public final void treeNodesChanged(TreeModelEvent e) {
		save();
	}

	public final void treeNodesInserted(TreeModelEvent e) {
		save();
	}

	public final void treeNodesRemoved(TreeModelEvent e) {
		save();
	}

	public final void treeStructureChanged(TreeModelEvent e) {
		save();
	}

}
