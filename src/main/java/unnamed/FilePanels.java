package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The file view the toggled main window shows: a toolbar of file actions, the table of a local
 * folder of the site, the transfer log and a status line.
 */
public final class FilePanels extends JPanel {

// Static variables ==================================================================================================

	public static FilePanels localView;

// Instance variables ================================================================================================

	public final FileTable table = new FileTable();
	public final StatusLine status = new StatusLine();
	public final JList log = new JList(Globals.fileManager.transfers);
	public File folder;
	private final ArrayList history = new ArrayList();

	private final BaseAction backAction = new BaseAction(DialogLabels.labels[60], null, DialogLabels.labels[60]) {
		public void actionPerformed(ActionEvent e) {
			navigateTo((File) history.remove(history.size() - 1), false);
		}
	};

// Constructor =======================================================================================================

	private FilePanels() {
		super(new BorderLayout());
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		FileActions actions = FtpContext.fileActions;
		Action[] items = { backAction, actions.openAction, actions.downloadAction, actions.uploadAction,
			actions.deleteAction, actions.renameAction, actions.propertiesAction,
			new ToggleItemAction(DialogLabels.labels[61], null, DialogLabels.labels[61]) };
		for (int i = 0; i < items.length; i++) {
			toolBar.add(new JButton(items[i]));
		}

		log.setCellRenderer(new NumberedListRenderer());
		log.getModel().addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				log.ensureIndexIsVisible(e.getIndex1());
			}
			public void intervalRemoved(ListDataEvent e) {
			}
			public void contentsChanged(ListDataEvent e) {
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), new JScrollPane(log));
		split.setResizeWeight(0.8);

		add(toolBar, BorderLayout.NORTH);
		add(split, BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);
	}

// Operation =========================================================================================================

	/** Builds the file view over the site folder; it becomes localView. */
	public static FilePanels create(File siteDir) {
		localView = new FilePanels();
		localView.navigateTo(siteDir, false);
		localView.table.updateActions();
		return localView;
	}

	/** Lists dir; remember keeps the folder shown until now for the Back action. */
	public final void navigateTo(File dir, boolean remember) {
		if (remember) history.add(folder);
		folder = dir;
		table.loadDirectory(dir);
		backAction.setEnabled(history.size() > 0);
	}

// Status line =======================================================================================================

	/** The selection count and names, and the number of items in the folder. */
	public static final class StatusLine extends JPanel {

		private final JLabel selection = new JLabel();
		private final JLabel items = new JLabel();

		private StatusLine() {
			super(new BorderLayout());
			add(selection, BorderLayout.CENTER);
			add(items, BorderLayout.EAST);
		}

		public final void setSelectionInfo(int count, String text) {
			selection.setText(count == 0 ? "" : count + " " + DialogLabels.labels[63] + ": " + text);
		}

		public final void setItemCount(int count) {
			items.setText(count + " " + DialogLabels.labels[64]);
		}

	}

}
