/*
 * Builds a non-floating toolbar whose mode combo box and type buttons write the editor state in
 * EditMode.mode and SiteManager.currentType through actionPerformed. Each type button and colour
 * swatch keeps its Transferable as a client property under one key. A single drag gesture listener
 * starts a copy drag with whatever that property holds, so buttons and swatches share one drag
 * path. The Snap toggle copies its state into a public field that other code can read.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The page editor's toolbar: the mode, a button per component type (a click draws that type, a
 * drag drops it), colour swatches to drag onto components, and the Snap toggle.
 */
public final class EditorToolBar extends JToolBar implements PropertyKeys, ActionListener, DragGestureListener {

// Static variables ================================================================================================== 

	private static final String[] MODES = {"Select", "Create", "Inspect", "Preview", "Execute"};
	private static final Color[] SWATCHES = {Color.white, Color.black, Color.red, Color.yellow, Color.green, Color.blue};
	private static final String TRANSFER = "transfer";

// Instance variables ================================================================================================ 

	public final SnapButton snapButton = new SnapButton();
	private final JComboBox modeBox = new JComboBox(MODES);

// Constructor ======================================================================================================= 

	public EditorToolBar() {
		setFloatable(false);
		// The combo starts on the current global mode; the listener is added afterwards, so this
		// selection does not reach actionPerformed.
		modeBox.setSelectedIndex(EditMode.mode);
		// Capping the maximum at the preferred size keeps the combo from stretching to fill the
		// toolbar.
		modeBox.setMaximumSize(modeBox.getPreferredSize());
		modeBox.addActionListener(this);
		add(modeBox);
		addSeparator();
		DragSource source = DragSource.getDefaultDragSource();
		// every type that can stand on a page has an owner
		for (byte type = 1; type < ComponentTypes.COUNT; type++) {
			if (!Services.schema.supports(type, OWNER)) continue;
			JButton button = new JButton(TypeCodes.labels[type]);
			// The type number becomes the action command so actionPerformed can parse it back,
			// e.g. type 7 gives "7".
			button.setActionCommand(String.valueOf(type));
			button.addActionListener(this);
			button.putClientProperty(TRANSFER, new TypeTransfer(type));
			source.createDefaultDragGestureRecognizer(button, DnDConstants.ACTION_COPY_OR_MOVE, this);
			add(button);
		}
		addSeparator();
		for (int i = 0; i < SWATCHES.length; i++) {
			JLabel swatch = new JLabel();
			swatch.setOpaque(true);
			swatch.setBackground(SWATCHES[i]);
			swatch.setBorder(BorderFactory.createLineBorder(Color.gray));
			swatch.setPreferredSize(new Dimension(16, 16));
			swatch.setMaximumSize(swatch.getPreferredSize());
			swatch.putClientProperty(TRANSFER, new ColorTransfer(SWATCHES[i]));
			source.createDefaultDragGestureRecognizer(swatch, DnDConstants.ACTION_COPY_OR_MOVE, this);
			add(swatch);
		}
		addSeparator();
		add(snapButton);
	}

// Operation ========================================================================================================= 

	public final int getToolBarHeight() {
		return getPreferredSize().height;
	}

	/** The mode box sets the mode; a type button sets the type to draw and the create mode. */
	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() == modeBox) {
			EditMode.mode = modeBox.getSelectedIndex();
		}
		else {
			// Any source other than the mode box is a type button; e.g. command "5" selects type 5
			// and switches to create mode, index 1.
			SiteManager.currentType = Byte.parseByte(e.getActionCommand());
			EditMode.mode = 1;
			modeBox.setSelectedIndex(1);
		}
	}

	public final void dragGestureRecognized(DragGestureEvent dge) {
		// The drag carries the pressed component's stored Transferable, a TypeTransfer for a type
		// button or a ColorTransfer for a swatch.
		dge.startDrag(DragSource.DefaultCopyDrop, (Transferable) ((JComponent) dge.getComponent()).getClientProperty(TRANSFER));
	}

// Inner classes ===================================================================================================== 

	/** The Snap toggle; `selected` follows its state. */
	public static final class SnapButton extends JToggleButton implements ItemListener {

		public boolean selected;

		SnapButton() {
			super("Snap");
			addItemListener(this);
		}

		public final void itemStateChanged(ItemEvent e) {
			// Runs on each toggle, so the field follows the button's current state.
			selected = isSelected();
		}

	}

}
