package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Picks one of the site's pages from a list and tells its DialogListener when the user picks one.
 */
public final class PageChooser extends JPanel implements ActionListener {

// Instance variables ================================================================================================ 

	private final DialogListener listener;
	private final JComboBox combo = new JComboBox();

// Constructor ======================================================================================================= 

	/** The link dialog passes two display flags its code does not explain; every chooser shows the same one-line list. */
	public PageChooser(DialogListener listener, boolean flag1, boolean flag2) {
		super(new BorderLayout());
		this.listener = listener;
		add(combo, BorderLayout.NORTH);
		combo.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
				super.getListCellRendererComponent(list, value, index, selected, focus);
				if (value != null) setText(((PageInfo) value).name);
				return this;
			}
		});
		combo.addActionListener(this);
	}

// Operation ========================================================================================================= 

	/** The chosen page as an Owner whose id is the page id, or null. */
	public final Owner getSelected() {
		PageInfo page = (PageInfo) combo.getSelectedItem();
		return page == null ? null : new Owner(page.getId());
	}

	/** Lists the site's pages as they are now and selects the owner's page (none for null), telling nobody. */
	public final void select(Owner owner) {
		combo.removeActionListener(this);
		combo.removeAllItems();
		ArrayList pages = SiteManager.getInstance().pages;
		int index = -1;
		for (int i = 0; i < pages.size(); i++) {
			PageInfo page = (PageInfo) pages.get(i);
			combo.addItem(page);
			if (owner != null && page.getId() == owner.id) index = i;
		}
		combo.setSelectedIndex(index);
		combo.addActionListener(this);
	}

	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		combo.setEnabled(enabled);
	}

	public final void actionPerformed(ActionEvent e) {
		listener.onPageSelectionChanged(this, (PageInfo) combo.getSelectedItem());
	}

}
