/*
 * Defines six Swing actions that each read the local file view's table selection through
 * selected() and act on it. Open hands files to the desktop, download and upload go through the
 * global file manager, and delete and rename change the disk and then reload the view's folder.
 * Rename and properties use the first selected file only.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * The file view's actions on the files selected in its table: open, download, delete, rename,
 * properties and upload.
 */
public final class FileActions {

// Instance variables ================================================================================================

	public final BaseAction openAction = new BaseAction(TreeMenuLabels.labels[19], null, TreeMenuLabels.labels[19]) {
		public void actionPerformed(ActionEvent e) {
			FileEntry[] files = selected();
			for (int i = 0; i < files.length; i++) {
				ExternalOpener.getInstance().open(files[i].file);
			}
		}
	};

	public final BaseAction downloadAction = new BaseAction(TreeMenuLabels.labels[20], null, TreeMenuLabels.labels[20]) {
		public void actionPerformed(ActionEvent e) {
			FileEntry[] files = selected();
			// The loop stops once canDownload turns false; the last flag is true only for the
			// selection's final file.
			for (int i = 0; i < files.length && Globals.fileManager.canDownload(); i++) {
				Globals.fileManager.download(files[i].file, i == files.length - 1);
			}
		}
	};

	public final BaseAction deleteAction = new BaseAction(TreeMenuLabels.labels[11], null, TreeMenuLabels.labels[11]) {
		public void actionPerformed(ActionEvent e) {
			FileEntry[] files = selected();
			for (int i = 0; i < files.length; i++) {
				files[i].file.delete();
			}
			// All files are deleted before this single reload, so the view refreshes once.
			refresh();
		}
	};

	public final BaseAction renameAction = new BaseAction(TreeMenuLabels.labels[21], null, TreeMenuLabels.labels[21]) {
		public void actionPerformed(ActionEvent e) {
			FileEntry[] files = selected();
			// Nothing selected means nothing happens; the dialog opens with the first file's
			// current name.
			if (files.length == 0) return;
			String name = JOptionPane.showInputDialog(FilePanels.localView, DialogLabels.labels[62], files[0].file.getName());
			// A cancelled dialog gives null and an empty name is ignored, so both leave the file
			// unchanged.
			if (name != null && name.length() > 0) {
				File target = new File(files[0].file.getParentFile(), name);
				if (target.exists()) {
					// a name the folder already has is refused: renameTo would replace that file
					JOptionPane.showMessageDialog(FilePanels.localView, Resources.strings[30], Resources.titles[29],
						JOptionPane.WARNING_MESSAGE);
					return;
				}
				files[0].file.renameTo(target);
				refresh();
			}
		}
	};

	public final BaseAction propertiesAction = new BaseAction(TreeMenuLabels.labels[24], null, TreeMenuLabels.labels[24]) {
		public void actionPerformed(ActionEvent e) {
			FileEntry[] files = selected();
			if (files.length > 0) PropertyDialog.getInstance().show(null, files[0].file.getPath());
		}
	};

	public final BaseAction uploadAction = new BaseAction(TreeMenuLabels.labels[22], null, TreeMenuLabels.labels[22]) {
		public void actionPerformed(ActionEvent e) {
			FileEntry[] files = selected();
			File[] paths = new File[files.length];
			for (int i = 0; i < files.length; i++) {
				paths[i] = files[i].file;
			}
			Globals.fileManager.upload(paths);
		}
	};

// Operation =========================================================================================================

	private static FileEntry[] selected() {
		FileEntry[] files = FilePanels.localView.table.getSelectedFiles();
		// A null selection becomes an empty array so each action can loop without a null check.
		return files == null ? new FileEntry[0] : files;
	}

	private static void refresh() {
		// Re-reading the view's current folder makes the table show the changed directory.
		FilePanels.localView.navigateTo(FilePanels.localView.folder, false);
	}

}
