/*
 * Binds itself into its mapper as view and component when built, so the mapper's fireChanged,
 * refreshBounds and refreshPreview reach it. Painting reads every value from the mapper on each
 * call, so it needs no cached state. In mode 0, a press selects the component unless it is type 0.
 * In mode 4, a press on a component that takes no children runs the action on its parent's view
 * instead.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The on-page view of a component: paints its fill, label, text, cells or target, and its
 * selection; a press selects it in select mode and runs its action in execute mode.
 */
public class ObjectView extends JPanel implements PropertyKeys {

// Instance variables ================================================================================================ 

	public final Mapper mapper;
	public final ComponentNode node;
	public final JComponent component = this;
	public int state;

// Constructor ======================================================================================================= 

	public ObjectView(Mapper mapper, ComponentNode node) {
		// The null layout places child views only by the bounds that refreshBounds sets.
		super(null);
		this.mapper = mapper;
		this.node = node;
		mapper.view = this;
		mapper.component = component;
		// The view is transparent, so the parent shows through wherever no fill is painted.
		setOpaque(false);
		DragDropHandler.create(this, this);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				ObjectView view = ObjectView.this;
				if (EditMode.mode == 0 && view.mapper.getType() != 0) {
					// The shift key state goes to the selection, along with true.
					SiteManager.selection.activate(view, true, e.isShiftDown());
				}
				else if (EditMode.mode == 4 && !view.mapper.acceptsChildren() && view.mapper.getParent() != null) {
					ObjectView parent = view.mapper.getParent().view;
					// The press point is converted into the parent's coordinates because the
					// action runs on the parent view.
					Services.actions.execute(parent, SwingUtilities.convertPoint(view, e.getPoint(), parent), true);
				}
			}
		});
	}

// Operation ========================================================================================================= 

	public Cursor getDefaultCursor() {
		return Cursor.getDefaultCursor();
	}

	protected void paintComponent(Graphics g) {
		int w = getWidth(), h = getHeight();
		byte type = mapper.getType();
		// The fill is painted only when FILL_MODE is 1. An absent value reads as 0, so nothing is
		// filled.
		if (mapper.getByte(FILL_MODE) == 1) {
			g.setColor(mapper.getColor(FILL_COLOR));
			g.fillRect(0, 0, w, h);
		}
		g.setColor(mapper.getColor(TEXT_COLOR));
		g.setFont(mapper.getFont());
		if (type == 3) TextLayout.paint(g, mapper, w);
		else if (type == 6) paintCells(g, (String[][]) mapper.map(CELLS), w, h);
		else {
			String text = mapper.getString(LABEL);
			if (type == 16) {
				// An embedded page id that matches no page shows an empty label.
				PageInfo page = SiteManager.getInstance().getPage(mapper.getInt(EMBEDDED_PAGE));
				text = page == null ? "" : page.name;
			}
			else if (type == 19) text = new File(mapper.getString(FILE_PATH)).getName();
			g.drawString(text, 4, g.getFontMetrics().getAscent() + 2);
		}
		// Every type but 0 and 5 gets a gray one-pixel outline.
		if (type != 0 && type != 5) {
			g.setColor(Color.gray);
			g.drawRect(0, 0, w - 1, h - 1);
		}
	}

	/**
	 * The selection border is drawn after the children so it stays on top of them.
	 */
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		if (state == 1) {
			g.setColor(Color.blue);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
		}
	}

	private static void paintCells(Graphics g, String[][] cells, int w, int h) {
		if (cells == null) return;
		// Integer division spreads the height evenly: with h 100 and 3 rows, each row is 33 pixels
		// and the last pixel is left over. Each row divides the width by its own cell count.
		int rowHeight = h / cells.length;
		for (int r = 0; r < cells.length; r++) {
			int cellWidth = w / cells[r].length;
			for (int c = 0; c < cells[r].length; c++) {
				g.drawRect(c * cellWidth, r * rowHeight, cellWidth - 1, rowHeight - 1);
				g.drawString(cells[r][c], c * cellWidth + 3, r * rowHeight + g.getFontMetrics().getAscent() + 2);
			}
		}
	}

}
