package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

/**
 * Side panel that lists the properties of the single selected component as name and value rows;
 * a text value is edited in place and written back to the component.
 */
public final class Inspector extends JPanel implements ChangeListener, PropertyKeys {

// Static variables ================================================================================================== 

	private static final String[] KEYS = {
		nameKey, xKey, yKey, widthKey, heightKey, LABEL, TEXT, TEXT_COLOR, FONT, ALIGNMENT, FILL_MODE,
		FILL_COLOR, IMAGE_PATH, FILE_PATH, EMBEDDED_PAGE, LINK
	};
	private static final String[] TEXT_KEYS = {nameKey, LABEL, TEXT, FILE_PATH, ALIGNMENT};
	/** The alignments as typed, at the values TextLine reads: left, right, centre, justified. */
	private static final List ALIGNMENTS = Arrays.asList(new String[] {"0", "1", "2", "3"});

// Instance variables ================================================================================================ 

	private final ArrayList keys = new ArrayList();
	private Mapper mapper;
	private final PropertyModel model = new PropertyModel();
	private final JTable table = new JTable(model);

// Constructor ======================================================================================================= 

	public Inspector() {
		super(new BorderLayout());
		table.getColumnModel().getColumn(1).setCellEditor(new ValueEditor());
		add(new JScrollPane(table), BorderLayout.CENTER);
		SiteEvents.addListener(this);
	}

// Operation ========================================================================================================= 

	/** Reads the selected component's properties again. */
	public final void refresh() {
		if (table.isEditing()) table.getCellEditor().cancelCellEditing();
		mapper = SiteManager.selection.count() == 1 ? SiteManager.selection.items.get(0).mapper : null;
		keys.clear();
		for (int i = 0; mapper != null && i < KEYS.length; i++) {
			if (mapper.hasProperty(KEYS[i])) keys.add(KEYS[i]);
		}
		model.fireTableDataChanged();
	}

	public final void stateChanged(ChangeEvent event) {
		refresh();
	}

	/** The text typed for a text component, in the style of its first character. */
	private static TextContent toContent(Mapper mapper, String text) {
		TextContent old = (TextContent) mapper.map(TEXT);
		StyledChar style = old != null && old.chars.size() > 0 ? (StyledChar) old.chars.get(0)
				: new StyledChar(' ', mapper.getColor(TEXT_COLOR).getRGB(), mapper.getFont(), false);
		TextContent content = new TextContent(mapper);
		for (int i = 0; i < text.length(); i++) {
			StyledChar c = new StyledChar(text.charAt(i), style.rgb, style.font, style.underline);
			c.background = style.background;
			content.chars.add(c);
		}
		return content;
	}

// Table model and editor ============================================================================================ 

	private final class PropertyModel extends AbstractTableModel {

		public final int getRowCount() {
			return keys.size();
		}

		public final int getColumnCount() {
			return 2;
		}

		public final String getColumnName(int column) {
			return column == 0 ? "Property" : "Value";
		}

		public final Object getValueAt(int row, int column) {
			return column == 0 ? keys.get(row) : mapper.map(keys.get(row));
		}

		/** Text values are edited, also while they have no value yet. */
		public final boolean isCellEditable(int row, int column) {
			return column == 1 && Arrays.asList(TEXT_KEYS).contains(keys.get(row));
		}

		public final void setValueAt(Object value, int row, int column) {
			Object key = keys.get(row);
			if (ALIGNMENT.equals(key)) {
				// any other value leaves the alignment as it is
				int alignment = ALIGNMENTS.indexOf(((String) value).trim());
				if (alignment < 0) return;
				value = new Byte((byte) alignment);
			}
			Services.actions.setProperty(mapper, key, TEXT.equals(key) ? toContent(mapper, (String) value) : value);
		}
	}

	private final class ValueEditor extends AbstractCellEditor implements TableCellEditor, EditorOwner {

		private final EditorValue editor = new TextCellEditor(this);

		public final Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
			editor.setEditorValue(value);
			return editor.getComponent();
		}

		public final Object getCellEditorValue() {
			return editor.getEditorValue();
		}
	}

}
