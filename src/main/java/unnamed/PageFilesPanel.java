/*
 * Lists the files the current page uses in a table, with their total size beneath it. The
 * constructor subscribes to SiteEvents, so each site change rebuilds the table model from the
 * current page. One refresh also runs at construction so the panel starts filled.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Page files panel: the files the current page uses, largest first, with their total size.
 */
public final class PageFilesPanel extends JPanel {

// Instance variables ================================================================================================ 

	private final PageFileSelector selector = new PageFileSelector();
	private final JTable table = new JTable();
	private final JLabel total = new JLabel();

// Constructor ======================================================================================================= 

	public PageFilesPanel() {
		super(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(total, BorderLayout.SOUTH);
		SiteEvents.addListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refresh();
			}
		});
		refresh();
	}

// Operation ========================================================================================================= 

	private void refresh() {
		PageInfo page = SiteManager.getInstance().currentPage;
		// With no current page, the previous table and total stay as they were.
		if (page == null) return;
		PageFilesTableModel model = new PageFilesTableModel(selector, page);
		table.setModel(model);
		// The model sums the sizes while it is built; 1234567 bytes shows as "Total: 1,234,567
		// bytes" through the shared formatter.
		total.setText("Total: " + Services.sizeFormatter.format(model.totalSize));
	}

}
