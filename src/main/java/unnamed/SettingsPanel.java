/*
 * Builds a settings form of four numeric spinners, three text fields and a two-choice combo box,
 * and keeps a shared Settings object in step with them. setSettings copies the object's values
 * into the controls while the updating flag is cleared, so the events raised by that copying are
 * ignored. After that, each user edit reaches one of the three listener methods. That method
 * writes the changed control's value into the same Settings object and calls save at once.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


/**
 * The panel is the single listener for all eight controls, and each handler tells the controls
 * apart by comparing the event source with the fields.
 */
public final class SettingsPanel extends JPanel implements CaretListener, ChangeListener, ActionListener {

    private final JSpinner spinner1;
    private final JSpinner spinner2;
    private final JSpinner spinner3;
    private final JSpinner spinner4;
    private final JTextField field1;
    private final JTextField field2;
    private final JTextField field3;
    private final JComboBox modeCombo;

    // false while the controls are filled from the settings, so the listeners do not write back
    private boolean updating = true;
    /**
     * Holds the reference passed to setSettings, not a copy, so the listeners' writes land in the
     * caller's object.
     */
    private Settings settings;

    public SettingsPanel() {
        super(new GridBagLayout());

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Listeners are attached here, but the handlers use the stored settings, so edits are only
        // expected after setSettings has run.
        this.spinner1 = createSpinner();
        this.spinner1.addChangeListener(this);
        this.spinner2 = createSpinner();
        this.spinner2.addChangeListener(this);
        this.spinner3 = createSpinner();
        this.spinner3.addChangeListener(this);
        this.spinner4 = createSpinner();
        this.spinner4.addChangeListener(this);

        // The column counts 5, 2 and 2 only set each field's preferred width. They do not limit
        // how much text can be typed.
        this.field1 = new JTextField(5);
        this.field1.addCaretListener(this);
        this.field2 = new JTextField(2);
        this.field2.addCaretListener(this);
        this.field3 = new JTextField(2);
        this.field3.addCaretListener(this);

        // Index 0 stands for selectFirst true and index 1 for false, both in setSettings and in
        // actionPerformed, so the order of these two labels has to match that mapping.
        this.modeCombo = new JComboBox(new String[] {
            SettingsLabels.table[27], SettingsLabels.table[28]
        });
        this.modeCombo.addActionListener(this);

        final JPanel valuesPanel;
        final JPanel textsPanel;
        (valuesPanel = new JPanel(new GridBagLayout())).setBorder(BorderFactory.createTitledBorder(SettingsLabels.table[21]));
        // Globals.constraints is one shared object that is re-set before each add. GridBagLayout
        // keeps its own copy of the constraints on add, so reusing the object does not tie
        // components together.
        Globals.constraints.set(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5));
        valuesPanel.add(new JLabel("1"), Globals.constraints);
        Globals.constraints.set(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        valuesPanel.add(this.spinner1, Globals.constraints);
        Globals.constraints.set(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5));
        valuesPanel.add(new JLabel("%"), Globals.constraints);
        Globals.constraints.set(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0));
        valuesPanel.add(new JLabel("2"), Globals.constraints);
        Globals.constraints.set(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0));
        valuesPanel.add(this.spinner2, Globals.constraints);
        Globals.constraints.set(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0));
        valuesPanel.add(new JLabel("%"), Globals.constraints);
        Globals.constraints.set(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 5));
        valuesPanel.add(new JLabel("3"), Globals.constraints);
        Globals.constraints.set(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0));
        valuesPanel.add(this.spinner3, Globals.constraints);
        Globals.constraints.set(3, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0));
        valuesPanel.add(new JLabel("%"), Globals.constraints);
        Globals.constraints.set(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 5));
        valuesPanel.add(new JLabel("4"), Globals.constraints);
        Globals.constraints.set(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0));
        valuesPanel.add(this.spinner4, Globals.constraints);
        Globals.constraints.set(3, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0));
        valuesPanel.add(new JLabel("%"), Globals.constraints);
        // This empty filler spans all four rows with weight 1, so it takes the spare width and
        // keeps the labels, spinners and percent signs packed at the left.
        Globals.constraints.set(4, 1, 1, 4, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        valuesPanel.add(new JPanel(), Globals.constraints);

        (textsPanel = new JPanel(new GridBagLayout())).setBorder(BorderFactory.createTitledBorder(SettingsLabels.table[22]));
        Globals.constraints.set(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5));
        textsPanel.add(new JLabel(SettingsLabels.table[23]), Globals.constraints);
        Globals.constraints.set(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0));
        textsPanel.add(this.field1, Globals.constraints);
        Globals.constraints.set(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 5));
        textsPanel.add(new JLabel(SettingsLabels.table[24]), Globals.constraints);
        Globals.constraints.set(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0));
        textsPanel.add(this.field2, Globals.constraints);
        Globals.constraints.set(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 5));
        textsPanel.add(new JLabel(SettingsLabels.table[25]), Globals.constraints);
        Globals.constraints.set(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0));
        textsPanel.add(this.field3, Globals.constraints);
        Globals.constraints.set(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 5));
        textsPanel.add(new JLabel(SettingsLabels.table[26]), Globals.constraints);
        Globals.constraints.set(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0));
        textsPanel.add(this.modeCombo, Globals.constraints);
        // This filler spans the four rows and takes the spare width, the same as the one in
        // valuesPanel.
        Globals.constraints.set(3, 1, 1, 4, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        textsPanel.add(new JPanel(), Globals.constraints);

        // The two titled panels stack in rows 1 and 2 and stretch sideways. Row 3 is left empty,
        // and the filler in row 4 has vertical weight 1, so it takes the spare height and keeps
        // both panels at the top.
        Globals.constraints.set(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
        add(valuesPanel, Globals.constraints);
        Globals.constraints.set(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0));
        add(textsPanel, Globals.constraints);
        Globals.constraints.set(1, 4, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
        add(new JPanel(), Globals.constraints);
    }

    private JSpinner createSpinner() {
        // The model runs from Float 0 to Float.MAX_VALUE in steps of 1, so negative values are
        // refused. Because the values are Float objects, stateChanged can cast getValue straight
        // to Float.
        return new JSpinner(new SpinnerNumberModel(new Float(0), new Float(0), new Float(Float.MAX_VALUE), new Float(1))) {
            // Only the width is fixed, at 150 pixels; the height stays as the default spinner
            // computes it.
            public final Dimension getPreferredSize() {
                Dimension dimension;
                (dimension = super.getPreferredSize()).width = 150;
                return dimension;
            }
        };
    }

    public final void setSettings(final Settings settings) {
        this.settings = settings;
        // This is cleared before the first setValue so that each call does not trigger a save with
        // a half-loaded state. For example, the new value1 would otherwise be saved while the
        // other values were still unchanged.
        this.updating = false;
        this.spinner1.setValue(new Float(settings.value1));
        this.spinner2.setValue(new Float(settings.value2));
        this.spinner3.setValue(new Float(settings.value3));
        this.spinner4.setValue(new Float(settings.value4));
        this.field1.setText(settings.text1);
        this.field2.setText(settings.text2);
        this.field3.setText(settings.text3);
        // The boolean maps to an index here: true selects index 0 and false selects index 1, the
        // reverse of the test in actionPerformed.
        this.modeCombo.setSelectedIndex(settings.selectFirst ? 0 : 1);
        this.updating = true;
    }

    /**
     * Caret events fire on every caret move, including cursor movement without typing. Each event
     * copies the whole text of the field that raised it and saves, even when the text did not
     * change.
     */
    public final void caretUpdate(final CaretEvent event) {
        if (this.updating) {
            if (event.getSource().equals(this.field1)) {
                this.settings.text1 = this.field1.getText();
            } else if (event.getSource().equals(this.field2)) {
                this.settings.text2 = this.field2.getText();
            } else if (event.getSource().equals(this.field3)) {
                this.settings.text3 = this.field3.getText();
            }
            this.settings.save();
        }
    }

    /**
     * Only the spinner named by the event source is copied. For example, setting spinner3 to 12
     * stores 12.0 in value3, and then save runs once.
     */
    public final void stateChanged(final ChangeEvent event) {
        if (this.updating) {
            if (event.getSource().equals(this.spinner1)) {
                this.settings.value1 = (Float) this.spinner1.getValue();
            } else if (event.getSource().equals(this.spinner2)) {
                this.settings.value2 = (Float) this.spinner2.getValue();
            } else if (event.getSource().equals(this.spinner3)) {
                this.settings.value3 = (Float) this.spinner3.getValue();
            } else if (event.getSource().equals(this.spinner4)) {
                this.settings.value4 = (Float) this.spinner4.getValue();
            }
            this.settings.save();
        }
    }

    /**
     * Only the combo box is registered here, so no source check is needed. For example, choosing
     * the second label gives index 1, which stores false.
     */
    public final void actionPerformed(final ActionEvent event) {
        if (this.updating) {
            this.settings.selectFirst = this.modeCombo.getSelectedIndex() == 0;
            this.settings.save();
        }
    }
}
