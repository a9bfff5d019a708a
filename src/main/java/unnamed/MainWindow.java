/*
 * start loads the language tables and settings and opens the site before building the window,
 * because the constructor reads SiteManager.getInstance() for the title, tree model and file view.
 * The constructor creates the shared panels and stores them in Globals and Services. It then puts
 * the editor split panes and the file view into a card layout, builds the File and Edit menus, and
 * sizes the window. It restores the panel layout last. main does all of this on the Swing event
 * thread.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The main window: toolbar, site tree, page workspace, panel stack and status bar, or, toggled,
 * the file view. Its main opens the site folder given on the command line.
 */
public final class MainWindow extends JFrame implements ActionListener {

// Instance variables ================================================================================================ 

	public final GraphicsConfiguration graphicsConfig;
	public final SiteTree tree;
	private final CardLayout cards = new CardLayout();
	private final JPanel centre = new JPanel(cards);
	private final JMenuItem undoItem = new JMenuItem("Undo");
	private final JMenuItem redoItem = new JMenuItem("Redo");
	private final JMenuItem newPageItem = new JMenuItem("New page");
	private final JMenuItem fileViewItem = new JMenuItem("File view");

// Constructor ======================================================================================================= 

	public MainWindow() {
		// The window title is the site folder's name, so SiteManager.open must already have run.
		super(SiteManager.getInstance().rootDir.getName());
		Globals.mainWindow = this;
		graphicsConfig = getGraphicsConfiguration();
		Services.toolbar = new EditorToolBar();
		Globals.statusBar = new StatusBar();
		Globals.workspace = new Workspace();
		Globals.library = new Library();
		Globals.inspector = new Inspector();
		Globals.fileManager = new FileManager();
		// The layout menu items are created before the panel stack, but they only use it in
		// restoreLayout, which runs at the end of this constructor.
		Services.menuItems = new LayoutMenuItems();
		Globals.panelStack = new PanelStack();
		// A preferred and minimum width of 280 keeps the split pane from squeezing the panel stack
		// narrower than that.
		Globals.panelStack.setPreferredSize(new Dimension(280, 600));
		Globals.panelStack.setMinimumSize(new Dimension(280, 0));
		Globals.controller = new PanelController(Globals.panelStack);

		tree = new SiteTree();
		tree.setModel(SiteManager.getInstance().treeModel);
		JSplitPane right = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, Globals.workspace, Globals.panelStack);
		// A resize weight of 1 gives all extra width to the workspace, so the panel stack keeps
		// its width when the window grows.
		right.setResizeWeight(1);
		JSplitPane editor = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), right);
		editor.setDividerLocation(180);
		centre.add(editor, "editor");
		// The card names "editor" and "files" must match the names setToggled shows.
		centre.add(FilePanels.create(SiteManager.getInstance().rootDir), "files");

		getContentPane().add(Services.toolbar, BorderLayout.NORTH);
		getContentPane().add(centre, BorderLayout.CENTER);
		getContentPane().add(Globals.statusBar, BorderLayout.SOUTH);

		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.add(newPageItem);
		file.add(fileViewItem);
		JMenu edit = new JMenu("Edit");
		edit.add(undoItem);
		edit.add(redoItem);
		edit.add(new LinkAction());
		bar.add(file);
		bar.add(edit);
		newPageItem.addActionListener(this);
		fileViewItem.addActionListener(this);
		undoItem.addActionListener(this);
		redoItem.addActionListener(this);
		setJMenuBar(bar);

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Packing, setting the final 1200 by 800 size and validating come before restoreLayout,
		// which needs the panel stack shown and sized.
		pack();
		setSize(1200, 800);
		validate();
		Services.menuItems.restoreLayout();
	}

// Start ============================================================================================================= 

	/** Loads the string tables, the settings and the site in the folder, and builds the window. */
	public static MainWindow start(File siteDir) throws IOException {
		LanguageFile.loadTables();
		Settings.load(new File(siteDir, "settings.properties"));
		SiteManager.open(siteDir);
		return new MainWindow();
	}

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// The site folder is the first argument, or "site" relative to the working
					// directory when none is given.
					MainWindow.start(new File(args.length > 0 ? args[0] : "site")).setVisible(true);
				}
				catch (IOException e) {
					// A failure to load shows its message in a dialog, and no window is shown.
					JOptionPane.showMessageDialog(null, e.getMessage());
				}
			}
		});
	}

// Operation ========================================================================================================= 

	/** Shows the file view (true) or the page editor (false). */
	public final void setToggled(boolean toggled) {
		cards.show(centre, toggled ? "files" : "editor");
	}

	public final void actionPerformed(ActionEvent e) {
		SiteManager site = SiteManager.getInstance();
		if (e.getSource() == newPageItem) {
			// The new page is named from the current page count, so with three pages it becomes
			// "page4" and is shown at once.
			site.showPage(site.newPage("page" + (site.pages.size() + 1)));
		}
		else if (e.getSource() == fileViewItem) setToggled(true);
		else if (e.getSource() == undoItem && site.currentPage.undo.canUndo()) site.currentPage.undo.undo();
		else if (e.getSource() == redoItem && site.currentPage.undo.canRedo()) site.currentPage.undo.redo();
	}

}
