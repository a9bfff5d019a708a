/*
 * Shows one thumbnail for each child of the current page's mapper in a two-column grid. The whole
 * grid is rebuilt once at construction and again on every site change event. One resize listener,
 * shared by all thumbnails, makes each thumbnail rescale its image when it is resized or shown.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Layers panel: a thumbnail per layer (top-level component) of the current page, rebuilt when
 * the site changes.
 */
public final class LayersPanel extends JPanel {

// Instance variables ================================================================================================ 

	private final JPanel grid = new JPanel(new GridLayout(0, 2, 4, 4));

	private final ComponentAdapter rescaler = new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
			((LayerThumbnail)e.getComponent()).rescaleImage();
		}
		public void componentShown(ComponentEvent e) {
			((LayerThumbnail)e.getComponent()).rescaleImage();
		}
	};

// Constructor ======================================================================================================= 

	public LayersPanel() {
		super(new BorderLayout());
		JPanel holder = new JPanel(new BorderLayout());
		// In NORTH the grid keeps its preferred height instead of being stretched to fill the
		// scroll view.
		holder.add(grid, BorderLayout.NORTH);
		add(new JScrollPane(holder), BorderLayout.CENTER);
		SiteEvents.addListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				rebuild();
			}
		});
		rebuild();
	}

// Operation ========================================================================================================= 

	private void rebuild() {
		grid.removeAll();
		PageInfo page = SiteManager.getInstance().currentPage;
		// Without a current page the grid stays empty.
		if (page != null) {
			for (int i = 0; i < page.mapper.children.size(); i++) {
				LayerThumbnail t = new LayerThumbnail((Mapper)page.mapper.children.get(i), page.mapper);
				t.setPreferredSize(new Dimension(90, 80));
				t.addComponentListener(rescaler);
				grid.add(t);
			}
		}
		// Revalidate lays out the replaced children; repaint clears what the removed ones left.
		grid.revalidate();
		grid.repaint();
	}

}
