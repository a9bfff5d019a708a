/*
 * A cell editor panel that holds a text field and, when the feature flag shows it, an arrow label
 * that opens a menu of preset values. Picking a menu item writes that item's action command into
 * the field and tells the owner to stop editing. The owner then reads the field's plain text
 * through getEditorValue.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public final class TextCellEditor extends EditorPanel implements MouseListener, EditorValue, ActionListener {
  private final JPopupMenu popupMenu;
  private final JTextField textField;
  private final JLabel arrowLabel;
  private final EditorOwner owner;

  public TextCellEditor(EditorOwner owner) {
    super(new BorderLayout());
    this.owner = owner;

    this.setOpaque(false);
    this.setBorder(BorderFactory.createEmptyBorder(0,0,0,2));

    arrowLabel = ComponentFactory.createArrowLabel();
    arrowLabel.addMouseListener(this);
    textField = new JTextField();
    textField.setBorder(BorderFactory.createEmptyBorder());

    add(textField, BorderLayout.CENTER);

    if (FeatureFlags.isEditorButtonShown()) {
      add(arrowLabel, BorderLayout.EAST);
    }

    // each menu item puts its action command into the text field
    JMenuItem firstItem = new JMenuItem(Resources.strings[123]);
    firstItem.setActionCommand(Resources.strings[124]);
    firstItem.addActionListener(this);

    JMenuItem secondItem = new JMenuItem(Resources.strings[125]);
    secondItem.setActionCommand(Resources.strings[126]);
    secondItem.addActionListener(this);

    JMenuItem extraItem = new JMenuItem(Resources.strings[147]);
    // This item gets its listener whether or not the flag below adds it to the menu.
    extraItem.setActionCommand(Resources.strings[148]);

    extraItem.addActionListener(this);

    popupMenu = new JPopupMenu();
    popupMenu.add(firstItem);
    popupMenu.add(secondItem);
    if (FeatureFlags.isExtraOptionEnabled()) {
      popupMenu.add(extraItem);
    }
  }

        public final void actionPerformed(ActionEvent e) {
          textField.setText(e.getActionCommand());

          // Editing stops right after the text is set, so the chosen command is the value the
          // owner reads.
          owner.stopCellEditing();
        }

        public final void mousePressed(MouseEvent e) {
          // Only the arrow label has this listener; the menu opens just below the label,
          // positioned in this panel's coordinates.
          popupMenu.show(this, arrowLabel.getX(), arrowLabel.getY() + arrowLabel.getHeight());
        }

           public final void mouseExited(MouseEvent event) {}
           public final void mouseEntered(MouseEvent event) {}

           public final void mouseReleased(MouseEvent event) {}

           public final void mouseClicked(MouseEvent event) {}

           public final Component getComponent() { return this; }

           /**
            * A null value (a property with no value yet) shows an empty field.
            */
           public final void setEditorValue(Object value) { textField.setText(value == null ? "" : value.toString()); }

           /**
            * Returns the text as shown, so a value set as null comes back as an empty string.
            */
           public final Object getEditorValue() { return textField.getText(); }
}
