/*
 * Tree of a site's folders and files with a right-click menu and in-place folder renaming.
 * mouseClicked records the clicked node (and, for a file, its File) and shows only the menu items
 * that fit it. actionPerformed then acts on that recorded node through SiteManager, the file
 * manager or dialogs, so menu actions depend on a prior right click. Folder nodes carry a String
 * and file nodes a SiteFile; only non-root folders can be edited, and TreeNodeEditor rejects
 * reserved names and names already used by a sibling folder.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public final class SiteTree extends DraggableTree implements ActionListener, MouseListener {

// Instance variables ================================================================================================ 

	private final JPopupMenu popupMenu;
	private final JMenuItem deleteFileItem;
	private final JMenuItem newFolderItem;
	private final JMenuItem deleteFolderItem;

	private final JMenuItem openItem;
	private final JMenuItem downloadItem;
	private final JMenuItem propertiesItem;

	/**
	 * Kept in a field so mouseClicked can hide it for folders, whose menu has no file items.
	 */
	private JPopupMenu.Separator separator;
	/**
	 * Node and file of the last right click; selectedFile changes only for file nodes, and only
	 * their menu shows the items that use it.
	 */
	private DefaultMutableTreeNode selectedNode;
	private File selectedFile;

// Constructor ======================================================================================================= 

	public SiteTree() {
		super();

		newFolderItem = new JMenuItem(TreeMenuLabels.labels[2], Services.utils.loadIcon("closedfolder.gif"));
		newFolderItem.addActionListener(this);

		deleteFolderItem = new JMenuItem(TreeMenuLabels.labels[3], Services.utils.loadIcon("delete.gif"));
		deleteFolderItem.addActionListener(this);

		deleteFileItem = new JMenuItem(TreeMenuLabels.labels[11], Services.utils.loadIcon("delete.gif"));
		deleteFileItem.addActionListener(this);

		openItem = new JMenuItem(TreeMenuLabels.labels[19], Services.utils.loadIcon("empty.gif"));
		openItem.addActionListener(this);

		downloadItem = new JMenuItem(TreeMenuLabels.labels[20], Services.utils.loadIcon("empty.gif"));
		downloadItem.addActionListener(this);

		propertiesItem = new JMenuItem(TreeMenuLabels.labels[24], Services.utils.loadIcon("empty.gif"));
		propertiesItem.addActionListener(this);

		popupMenu = new JPopupMenu();
		popupMenu.add(newFolderItem);
		popupMenu.add(deleteFolderItem);
		popupMenu.add(deleteFileItem);
		popupMenu.add(separator = new JPopupMenu.Separator());
		popupMenu.add(openItem);
		popupMenu.add(propertiesItem);
		popupMenu.add(downloadItem);

		addMouseListener(this);
		// Editing is switched on here but limited to non-root folders by startEditingAtPath and
		// isCellEditable.
		setEditable(true);
	}

// JTree overrides =================================================================================================== 

	/**
	* Only folder nodes other than the root can be renamed in place, so
	* override startEditingAtPath() to prevent editing of the others.
	*/
	public final void startEditingAtPath(TreePath path) {
		// Nodes whose user object is a String are folders; files carry a SiteFile instead.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
		Object o = node.getUserObject();
		if ((o instanceof String) && !node.isRoot()) {
			super.startEditingAtPath(path);
		}
	}

	/** Dynamically set the tree's UI component to the current L & F. */
	public final void updateUI() {
		setUI(new PageTreeUI());
		PageTreeRenderer renderer = new PageTreeRenderer();
		setCellRenderer(renderer);
		// DefaultTreeCellEditor wraps TreeNodeEditor, so the renderer's icon appears beside the
		// text field.
		setCellEditor(new DefaultTreeCellEditor(this, renderer, new TreeNodeEditor()));
		// JTree's constructor calls updateUI before this class's fields are set, so popupMenu can
		// still be null here.
		if (popupMenu != null) {
			SwingUtilities.updateComponentTreeUI(popupMenu);
		}
		// fix tree row height
		setRowHeight(18);
		invalidate();
	}

// ActionListener implementation ===================================================================================== 

	public final void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(newFolderItem)) {
			// The new folder gets a default label, is added under the clicked folder and
			// registered with SiteManager, then opened for renaming. startEditingAtPath accepts it
			// because its user object is a String and it is not the root.
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(TreeMenuLabels.labels[14]);
			selectedNode.add(node);
			SiteManager.getInstance().addNode(selectedNode);
			startEditingAtPath(new TreePath(node.getPath()));
		}
		else if (e.getSource().equals(deleteFolderItem)) {
			SiteManager.getInstance().removeNode(selectedNode);
			validate();
			repaint();
		}
		else if (e.getSource().equals(deleteFileItem)) {
			// Deletes the file on disk first, then removes its node; a file that is still there
			// keeps its node.
			SiteFile ptn = (SiteFile)(selectedNode.getUserObject());
			if (ptn.file.delete() || !ptn.file.exists()) {
				SiteManager.getInstance().deleteNode(selectedNode);
			}
		}
		else if (e.getSource().equals(openItem)) {
			ExternalOpener.getInstance().open(selectedFile);
		}
		else if (e.getSource().equals(downloadItem)) {
			// Nothing happens when the file manager cannot download.
			if (Globals.fileManager.canDownload()) {
				Globals.fileManager.download(selectedFile, false);
			}
		}
		else if (e.getSource().equals(propertiesItem)) {
			PropertyDialog.getInstance().show(null, selectedFile.getPath());
		}
	}

// Mouse handler and support ========================================================================================= 

	public final void mouseClicked(MouseEvent e) {
		// Reacts on click, not on press, and only to the right button.
		if (SwingUtilities.isRightMouseButton(e)) {
			TreePath pp;
			// pages have no menu: the folder actions are not theirs
			if ((pp = getPathForLocation(e.getX(), e.getY())) != null && !(pp.getLastPathComponent() instanceof PageNode)) {
				selectedNode = (DefaultMutableTreeNode)pp.getLastPathComponent();
				Object o;
				if ((o = selectedNode.getUserObject()) instanceof SiteFile) {
					deleteFileItem.setVisible(true);
					deleteFolderItem.setVisible(false);
					newFolderItem.setVisible(false);
					separator.setVisible(true);
					SiteFile ptn = (SiteFile)o;
					selectedFile = ptn.file;
					// Upper-casing makes the extension test case-insensitive, e.g. "photo.Jpg"
					// counts as an image.
					String name = ptn.file.getName().toUpperCase();

					boolean isImage = (name.endsWith(".JPG") || name.endsWith(".JPEG")
						|| name.endsWith(".JPE") || name.endsWith(".GIF"));

					// Images get download and properties; other files get open.
					openItem.setVisible(!isImage);
					downloadItem.setVisible(isImage);
					propertiesItem.setVisible(isImage);
				}
				else {
					deleteFileItem.setVisible(false);
					// The root folder can't be deleted; it can only receive new folders.
					deleteFolderItem.setVisible(!selectedNode.isRoot());
					newFolderItem.setVisible(true);
					separator.setVisible(false);

					openItem.setVisible(false);
					propertiesItem.setVisible(false);
					downloadItem.setVisible(false);
				}
				popupMenu.show(this, e.getX(), e.getY());
			}
		}
	}

	public final void mouseReleased(MouseEvent e) {}

	public final void mousePressed(MouseEvent e) {}

	public final void mouseEntered(MouseEvent e) {}

	public final void mouseExited(MouseEvent e) {}

// Nested classes ==================================================================================================== 

	/** The in-place editor for tree nodes. */
	private final class TreeNodeEditor extends JTextField implements TreeCellEditor, ActionListener {

		/**
		 * Node being edited, set by getTreeCellEditorComponent and read by stopCellEditing and
		 * getCellEditorValue.
		 */
		private DefaultMutableTreeNode editingNode;

		public TreeNodeEditor() {
			super();
			addActionListener(this);
			setBorder(BorderFactory.createEmptyBorder());
		}

		public final Dimension getMinimumSize() {
			Dimension d = super.getMinimumSize();
			// Keeps the field at least 50 pixels wide even for a short label.
			d.width = Math.max(d.width, 50);
			return d;
		}

	// TreeCellEditor implementation ------------------------------------------------------------- 

		public final Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSel, boolean expanded,
			boolean leaf, int row) {

			editingNode = (DefaultMutableTreeNode)value;
			setText(editingNode.getUserObject().toString());
			return this;
		}

		/**
		 * Cancel leaves the node as it is, since the label is only written in stopCellEditing.
		 */
		public final void cancelCellEditing() {};

		public final boolean stopCellEditing() {
			String newLabel = getText();

			// Returning false keeps the editor open so the user can change the name.
			if (Services.utils.isReserved(newLabel)) {
				JOptionPane.showMessageDialog(Globals.mainWindow, Resources.strings[28],
					Resources.titles[28], JOptionPane.WARNING_MESSAGE);
				return false;
			}
			else if (!editingNode.isRoot()) {
			// first, check for uniqueness
				boolean duplicate = false;
				// Only sibling folders (String user objects) count, compared case-insensitively,
				// so "Images" clashes with "images" but not with a file of that name.
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode)editingNode.getParent();

				for (int i = 0; i < parent.getChildCount() && !duplicate; i++) {
					DefaultMutableTreeNode child;
					if ((child = (DefaultMutableTreeNode)parent.getChildAt(i)) != editingNode) {
						Object o;
						if ((o = child.getUserObject()) instanceof String) {
							if (o.toString().equalsIgnoreCase(newLabel)) {
								duplicate = true;
							}
						}
					}
				}
				if (duplicate) {
					JOptionPane.showMessageDialog(Globals.mainWindow,
						Resources.strings[29],
						Resources.titles[29],
						JOptionPane.WARNING_MESSAGE);
					return false;
				}
				else editingNode.setUserObject(newLabel);
			}
			return true;
		}

		public final Object getCellEditorValue() {
			return editingNode.getUserObject();
		}

		public final boolean isCellEditable(EventObject anEvent) {
			// Mouse events outside any row, and all non-mouse events, are allowed here;
			// startEditingAtPath still filters the node.
			if (anEvent instanceof MouseEvent) {
				MouseEvent me = (MouseEvent)anEvent;
				TreePath pp;
				if ((pp = SiteTree.this.getPathForLocation(me.getX(), me.getY())) != null) {
					// As startEditingAtPath: only folders other than the root (a path of length 1).
					return pp.getPath().length != 1
						&& ((DefaultMutableTreeNode)pp.getLastPathComponent()).getUserObject() instanceof String;
				}
				return true;
			}
			else return true;
		}

		public final boolean shouldSelectCell(EventObject anEvent) {
			return true;
		}

		/**
		 * Listener registrations are discarded, so this editor fires no editing events itself.
		 */
		public final void addCellEditorListener(CellEditorListener l) {}

		public final void removeCellEditorListener(CellEditorListener l) {}

	// ActionListener implementation ------------------------------------------------------------- 

		public final void actionPerformed(ActionEvent e) {
			// Pressing Enter in the field ends editing through the tree, which calls
			// stopCellEditing.
			SiteTree.this.stopEditing();
		}
	}
}
