package unnamed;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The page editor's centre: a tab per page of the site; the selected tab is the current page.
 */
public final class Workspace extends JTabbedPane implements ChangeListener {

	public Workspace() {
		for (int i = 0; i < SiteManager.getInstance().pages.size(); i++) addPage((PageInfo) SiteManager.getInstance().pages.get(i));
		addChangeListener(this);
	}

	public final void addPage(PageInfo page) {
		addTab(page.name, new JScrollPane(page.view));
	}

	/** Shows the page's tab. */
	public final void select(PageInfo page) {
		if (getSelectedIndex() != SiteManager.getInstance().pages.indexOf(page)) setSelectedIndex(SiteManager.getInstance().pages.indexOf(page));
	}

	public final void refreshAll() {
		revalidate();
		repaint();
	}

	public final void stateChanged(ChangeEvent e) {
		PageInfo page = (PageInfo) SiteManager.getInstance().pages.get(getSelectedIndex());
		if (page != SiteManager.getInstance().currentPage) SiteManager.getInstance().showPage(page);
	}

}
