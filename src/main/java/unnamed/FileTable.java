/*
 * Shows the entries of one local directory as a four-column table, with directories placed before
 * files, and sorts it when a column header is pressed. loadDirectory builds a fresh
 * LocalFileTableModel for each directory and carries the column widths over from the previous
 * model. Selection changes flow through valueChanged into the local view's status line and into
 * updateActions, which enables or disables the shared file actions. A right-click selects the row
 * under the pointer and opens a popup of those actions. A double-click on a single selected
 * directory asks the local view to navigate into it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.JTableHeader;

public final class FileTable extends JTable
  implements MouseListener, DragSourceListener  {

  /**
   * Shared by every column and by the header sort listener, which marks the pressed column on it.
   */
  private HeaderRenderer headerRenderer = null;
  /**
   * Column titles, read once in the constructor and handed to each new model; entries stay null if
   * reading stops before them.
   */
  private final String[] headers = new String[4];
  /**
   * False until the first loadDirectory applies the default widths; after that, widths are carried
   * over from the previous model.
   */
  private boolean widthsApplied = false;
  /**
   * Holds the four preferred column widths read just before a model swap, so they can be restored
   * on the new columns.
   */
  private final int[] savedWidths;

  private final DragSource dragSource;
  private final JPopupMenu popupMenu;

  private final FileSystemView fileView;

  public FileTable() {
    super(0, 4);
    fileView = FileSystemView.getFileSystemView();

    try {
      // Reads four consecutive lines after the given marker, one per column; any exception leaves
      // the remaining titles null, and the table is still built.
      BufferedReader br = LanguageFile.openReader("#start ftp_localview tableheader");
      for (int k = 0; k < headers.length; k++) {
        headers[k] = br.readLine();
      }

      br.close();
    } catch (Exception ex) {}

    headerRenderer = new HeaderRenderer();
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(true);
    setShowGrid(false);
    setIntercellSpacing(new Dimension(0,1));
    getTableHeader().setReorderingAllowed(false);

    // With auto resize off, the preferred widths set in loadDirectory are used as they stand, and
    // the table can scroll sideways.
    setAutoResizeMode(AUTO_RESIZE_OFF);
    setAutoscrolls(true);
    savedWidths = new int[4];
    setRowHeight(18);

    // The table listens to its own mouse events for double-click navigation and the right-click
    // popup.
    addMouseListener(this);

    dragSource = new DragSource();
    dragSource.addDragSourceListener(this);

    // The items are the shared actions from FtpContext.fileActions, so enabling or disabling those
    // actions in updateActions also changes these menu items.
    popupMenu = new JPopupMenu();
    popupMenu.add(FtpContext.fileActions.openAction);
    popupMenu.add(FtpContext.fileActions.downloadAction);
    popupMenu.add(FtpContext.fileActions.deleteAction);
    popupMenu.add(FtpContext.fileActions.renameAction);
    popupMenu.add(FtpContext.fileActions.propertiesAction);
    add(popupMenu);
  }

  public final void updateUI() {
    super.updateUI();

    // JTable's constructor calls updateUI before this constructor assigns popupMenu, hence the
    // null check; later look-and-feel changes also restyle the popup.
    if (popupMenu != null)
      SwingUtilities.updateComponentTreeUI(popupMenu);
  }

  /**
   * Reports the selection count and formatted paths to the local view's status, refreshes the
   * action states, and then lets JTable handle the event so the selection repaints.
   */
  public final void valueChanged(ListSelectionEvent event) {
    if (FilePanels.localView != null) {
      FileEntry[] selectedFiles;

      // getSelectedFiles returns null rather than an empty array when nothing is selected, so both
      // cases reset the status to zero items.
      if ((selectedFiles = getSelectedFiles()) == null || selectedFiles.length <= 0) {
        FilePanels.localView.status.setSelectionInfo(0, "");
      } else {
        File[] paths = new File[selectedFiles.length];
        int i = 0;
        for (int count = selectedFiles.length; i < count; i++) {
          paths[i] = selectedFiles[i].file;
        }
        FilePanels.localView.status.setSelectionInfo(selectedFiles.length, FtpContext.pathFormatter.format(paths));
      }
    }
    updateActions();
    super.valueChanged(event);
  }

  public final void updateActions() {
    int i = getSelectedRowCount();
    FtpContext.fileActions.deleteAction.setEnabled(i > 0);
    // Delete needs any selection, upload also needs writable settings, and properties needs
    // exactly one row, so two selected rows enable delete but disable properties.
    FtpContext.fileActions.uploadAction.setEnabled(i > 0 && FtpContext.settings.writable);
    FtpContext.fileActions.propertiesAction.setEnabled(i == 1);
  }

  public final void loadDirectory(File directory) {
    FileEntry[] files;

    // The false argument turns off file hiding, so hidden entries are listed too; a null result
    // gives an empty table with an item count of zero.
    File[] subfiles = fileView.getFiles(directory, false);

    if (subfiles != null) {
      files = new FileEntry[subfiles.length];

      int fileIndex = 0;

      // Two passes fill files in order: every directory first, then every other entry, each
      // keeping the listing's order, so fileIndex ends at subfiles.length.
      for (int i = 0; i < subfiles.length; i++) { // directories first
        if (subfiles[i].isDirectory()) {
          files[fileIndex++] = new FileEntry(subfiles[i]);
        }
      }

      for (int i = 0; i < subfiles.length; i++) { // then the other files
        if (!subfiles[i].isDirectory()) {
          files[fileIndex++] = new FileEntry(subfiles[i]);
        }
      }

      FilePanels.localView.status.setItemCount(subfiles.length);
    } else {
      files = new FileEntry[0];
      FilePanels.localView.status.setItemCount(0);
    }

    // Row height follows the first entry's icon, for example a 16-pixel icon gives 17-pixel rows;
    // an empty directory keeps the previous height.
    if (files.length > 0) { // set height for file view icons
      setRowHeight(files[0].icon.getIconHeight() + 1);
    }

    // Read before setModel because the new model brings new columns with default widths; on the
    // first call this reads the four columns created by super(0, 4).
    for (int i = 0; i < 4; i++) { // save column widths
      savedWidths[i] = this.getColumnModel().getColumn(i).getPreferredWidth();
    }

    this.setModel(new LocalFileTableModel(files, headers));
    LocalFileTableModel.attach(this);

    // Captured before widthsApplied flips, so the header listener below is added on the first load
    // only.
    boolean firstLoad = !widthsApplied;
    if (widthsApplied) {
      for (int i = 0; i < 4; i++) { // restore column widths
        this.getColumnModel().getColumn(i).setPreferredWidth(savedWidths[i]);
      }
    } else {
      // Defaults for the first directory only: 160, 70, 100 and 80 pixels.
      this.getColumnModel().getColumn(0).setPreferredWidth(160);
      this.getColumnModel().getColumn(1).setPreferredWidth(70);
      this.getColumnModel().getColumn(2).setPreferredWidth(100);
      this.getColumnModel().getColumn(3).setPreferredWidth(80);
      widthsApplied = true;
    }

    // Set again on every load because the replaced columns do not carry the renderer over.
    for (int i = 0; i < this.getColumnCount(); i++) {
      this.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
    }

    // Without this return, each directory change would add another listener, and one header press
    // would sort several times.
    if (!firstLoad) return; // the header keeps the sort listener of the first load
    final JTableHeader tableHeader;
    (tableHeader = this.getTableHeader()).addMouseListener(new MouseAdapter() {
                                                           public void mousePressed(MouseEvent event) {
                                                              int columnIndex = tableHeader.columnAtPoint(event.getPoint());
                                                              int modelIndex = tableHeader.getTable().convertColumnIndexToModel(columnIndex);
                                                              // The pressed column is marked on the shared
                                                              // renderer and cleared again in mouseReleased, with
                                                              // a repaint each time so the header shows it.
                                                              headerRenderer.selectedColumn = columnIndex;
                                                              headerRenderer.setSelected(columnIndex);
                                                              tableHeader.repaint();

                                                              // An open cell edit is committed before the rows are
                                                              // reordered.
                                                              if (tableHeader.getTable().isEditing()) {
                                                                 tableHeader.getTable().getCellEditor().stopCellEditing();
                                                              }

                                                              boolean descending = false;

                                                              // A sort state of 1 for the pressed column gives a
                                                              // descending sort, and any other state an ascending
                                                              // one; sortBy receives the model index of the
                                                              // column.
                                                              if (1 == headerRenderer.getSortState(columnIndex))
                                                                 {descending = true;}

                                                              ((LocalFileTableModel) tableHeader.getTable().getModel()).sortBy(modelIndex, descending);
                                                           }

                                                           public void mouseReleased(MouseEvent event) {
                                                              headerRenderer.selectedColumn = -1;
                                                              tableHeader.repaint();
                                                           }
                                                        });
  }

  /**
   * Returns null whenever no row is selected, whatever rowIndex is; otherwise it returns the
   * model's entry for that row.
   */
  private FileEntry fileAt(int rowIndex) {
    if (this.getSelectedRow() < 0) {
      return null;
    } else {
      return ((LocalFileTableModel) this.getModel()).entryAt(rowIndex);
    }
  }

  /**
   * Returns null, not an empty array, for an empty selection; entries follow getSelectedRows,
   * which lists rows in ascending order.
   */
  public final FileEntry[] getSelectedFiles() {
    int[] selectedIDs = getSelectedRows();

    if (selectedIDs.length == 0) {
      return null;
    } else {
      FileEntry[] selectedFiles = new FileEntry[selectedIDs.length];

      for (int i = 0; i < selectedIDs.length; i++) {
        selectedFiles[i] = fileAt(selectedIDs[i]);
      }

      return selectedFiles;
    }
  }

  // ******************** MouseListener start ******************** //
  // Double-click on a directory navigates into it
  public final void mouseClicked(MouseEvent event) {
    // Counts only a double click made with exactly one row selected and not with the right button;
    // files are ignored, and a directory is passed to navigateTo with true.
    if (event.getClickCount() == 2 &&
        this.getSelectedRowCount() == 1 &&
        !(SwingUtilities.isRightMouseButton(event))) {
      FileEntry selectedFile = fileAt(this.getSelectedRow());

      if (selectedFile.file.isDirectory()) {
        FilePanels.localView.navigateTo(selectedFile.file, true);
      }
    }
  }

  public final void mousePressed(MouseEvent event) {
    if (SwingUtilities.isRightMouseButton(event)) {
      int rowIndex;

      // A right-click on an unselected row replaces the selection with that row, while one inside
      // the current selection keeps it, so the popup acts on what is selected.
      if (!isRowSelected(rowIndex = rowAtPoint(event.getPoint()))) {
        getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
      }

      popupMenu.show(this,
                     event.getX(), event.getY());
    }
  }

  public final void mouseReleased(MouseEvent event) {
  }

  public final void mouseEntered(MouseEvent event) {
  }

  public final void mouseExited(MouseEvent event) {
  }

// ******************* MouseListener end ******************* //

  // ******************* DragSourceListener start ******************* //
  public final void dragEnter(DragSourceDragEvent dragSourceDragEvent) {
    System.out.println(dragSourceDragEvent.getDragSourceContext());
  }

  public final void dragOver(DragSourceDragEvent dragSourceDragEvent) {
  }

  public final void dropActionChanged(DragSourceDragEvent dragSourceDragEvent) {
  }

  public final void dragExit(DragSourceEvent dragSourceEvent) {
  }

  public final void dragDropEnd(DragSourceDropEvent dragSourceDropEvent) {
  }

// ******************* DragSourceListener end ******************* //
}
