/*
 * Edits one hyperlink's properties in a modal dialog that is built once and then reused for each
 * owner window. The static open methods reuse or rebuild the cached instance. loadLink then copies
 * every field of a LinkData into every editor panel and shows the card for the link's type. Toggle
 * buttons on the left change the pending type and the visible card, while radio buttons and target
 * combos call small update methods that enable or reveal dependent controls. On the OK command,
 * actionPerformed writes only the chosen type's fields back into the same LinkData and sets
 * accepted; every close just hides the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public final class LinkPropertiesDialog
   extends
      JDialog
   implements
      ActionListener, DialogListener, PropertyKeys
{
   /**
    * Single cached dialog shared by both open overloads. It is replaced whenever a caller passes a
    * different owner window, so at most one instance is held at a time.
    */
   static private LinkPropertiesDialog instance          = null;
   
   /**
    * True when loadLink was given a null LinkData and created a fresh one; here it only chooses
    * the window title.
    */
   private boolean                     isNewLink;
   /**
    * Reset to false on every load and set to true only by the OK command, so after the dialog
    * closes it tells the caller whether linkData was written back.
    */
   public boolean                      accepted;
   /**
    * Mapper used when a search link registers its text; it falls back to the current document's
    * mapper when open is passed null.
    */
   private Mapper                      resolver;

   /**
    * The LinkData under edit: the caller's own object when one was passed, so accepted values land
    * in it directly, otherwise a new instance created by loadLink.
    */
   public LinkData                     linkData;
   /**
    * Type picked with the toggle buttons, held apart from linkData.type so that closing without OK
    * leaves the link's type untouched.
    */
   private byte                        linkType;
   /**
    * One toggle per link type. Button numbers match link types except that typeButton6 selects
    * type 5 and typeButton5 selects type 6. Buttons 5 and 7 to 10 join the button group only when
    * their feature flag also adds them to the panel.
    */
   private JToggleButton               typeButton0, typeButton1, typeButton2, typeButton3, typeButton4, typeButton6, typeButton5, typeButton7,
         typeButton8, typeButton9, typeButton10;
   private JButton                     autoSizeButton;

   /**
    * pageChooser picks the target page of a page link; anchorChooser picks the page used by mail
    * mode 2.
    */
   private PageChooser                 pageChooser, anchorChooser;
   private JTextField                  newWindowNameField, frameNameField, paramNameField0, paramValueField0, paramNameField1, paramValueField1,
         mailAddressField, mailSubjectField, mailCcField, popupOptionsField, searchField;
   private JRadioButton                mailModeButton0, mailModeButton1, mailModeButton2, sizeFromPageButton, customSizeButton, newWindowButton,
         popupWindowButton;

   private JSpinner                    popupWidthSpinner, popupHeightSpinner, widthSpinner, heightSpinner;
   private JTextArea                   noteArea, bodyArea;

   private JComboBox                   newWindowTargetCombo, targetCombo, frameTargetCombo, bookmarkCombo;

   private JTree                       pageTree;

   private JPanel                      pagePanel, newWindowPanel, paramsPanel, framePanel, mailPanel, treePanel, searchPanel, newWindowOptionsPanel,
         sizePanel, sizeCardPanel;
   /**
    * Holds one editor card per link type in a single slot, so only the active type's fields are
    * visible.
    */
   private JPanel                      cardPanel;
   /**
    * sizeCardLayout switches the page link's size options between the real panel, card "1", and an
    * empty card "0".
    */
   private CardLayout                  cardLayout, sizeCardLayout;

   private ButtonBar                   buttonBar;

   /**
    * Returns the dialog loaded but not shown; showing it is left to the caller, and because the
    * dialog is modal, setVisible(true) blocks until actionPerformed hides it. A new instance is
    * built when none exists or the cached one has another owner, since a Swing window's owner is
    * fixed at construction; the one it replaces is disposed.
    */
   static public LinkPropertiesDialog open( Mapper resolver, LinkData linkData, boolean showAdvancedTypes, boolean showBookmarkTypes, Frame parent )
   {
      if ( instance == null || ( !instance.getOwner().equals( parent ) ) )
      {
         if ( instance != null )
         {
            instance.dispose();
         }
         instance = new LinkPropertiesDialog( parent );
      }
      instance.loadLink( resolver, linkData, showAdvancedTypes, showBookmarkTypes );
      return instance;
   }

   /**
    * Same reuse rule as the Frame overload, for a dialog owned by another dialog.
    */
   static public LinkPropertiesDialog open( Mapper resolver, LinkData linkData, boolean showAdvancedTypes, boolean showBookmarkTypes, Dialog parent )
   {
      if ( instance == null || ( !instance.getOwner().equals( parent ) ) )
      {
         if ( instance != null )
         {
            instance.dispose();
         }
         instance = new LinkPropertiesDialog( parent );
      }
      instance.loadLink( resolver, linkData, showAdvancedTypes, showBookmarkTypes );
      return instance;
   }

   /**
    * Reapplies the current look and feel to the cached dialog, which outlives each use and would
    * otherwise keep the UI delegates it was built with.
    */
   public static void updateUI()
   {
      if ( instance != null )
      {
         SwingUtilities.updateComponentTreeUI( instance );
      }
   }

   private LinkPropertiesDialog( Frame parent )
   {
      // Modal, so showing the dialog blocks the caller until it is hidden again.
      super( parent, true );
      init();
   }

   private LinkPropertiesDialog( Dialog parent )
   {
      super( parent, true );
      init();
   }

   /**
    * Builds every panel once; values are filled in later by loadLink. Globals.constraints is one
    * shared object that is reset before each add, which works because GridBagLayout stores its own
    * copy of the constraints when a component is added.
    */
   private void init()
   {
      buttonBar = new ButtonBar( Resources.strings[7], Resources.strings[8], this, true );
      // Grouping makes the type toggles exclusive. Buttons 5 and 7 to 10 are added to the group
      // further down, together with their panel row.
      ButtonGroup typeGroup = new ButtonGroup();
      typeButton0 = new JToggleButton( LinkLabels.buttonLabels[0] );
      typeButton0.addActionListener( this );
      typeGroup.add( typeButton0 );
      typeButton1 = new JToggleButton( LinkLabels.buttonLabels[1] );
      typeButton1.addActionListener( this );
      typeGroup.add( typeButton1 );
      typeButton2 = new JToggleButton( LinkLabels.buttonLabels[2] );
      typeButton2.addActionListener( this );
      typeGroup.add( typeButton2 );
      typeButton3 = new JToggleButton( LinkLabels.buttonLabels[3] );
      typeButton3.addActionListener( this );
      typeGroup.add( typeButton3 );
      typeButton4 = new JToggleButton( LinkLabels.buttonLabels[4] );
      typeButton4.addActionListener( this );
      typeGroup.add( typeButton4 );
      typeButton6 = new JToggleButton( LinkLabels.buttonLabels[5] );
      typeButton6.addActionListener( this );
      typeGroup.add( typeButton6 );
      typeButton5 = new JToggleButton( LinkLabels.buttonLabels[6] );
      typeButton5.addActionListener( this );
      typeButton7 = new JToggleButton( LinkLabels.buttonLabels[7] );
      typeButton7.addActionListener( this );
      typeButton8 = new JToggleButton( LinkLabels.buttonLabels[8] );
      typeButton8.addActionListener( this );
      typeButton9 = new JToggleButton( LinkLabels.buttonLabels[9] );
      typeButton9.addActionListener( this );
      typeButton10 = new JToggleButton( LinkLabels.buttonLabels[10] );
      typeButton10.addActionListener( this );
      JPanel typePanel = new JPanel( new GridBagLayout() );
      // Each of the six always-present type buttons gets its own row in the type panel, rows 1 to
      // 6.
      Globals.constraints.set( 1, 1, 1, 1, 1.0d, 0.0d, 18, 2, new Insets( 1, 0, 1, 5 ) );
      typePanel.add( typeButton0, Globals.constraints );
      Globals.constraints.set( 1, 2, 1, 1, 1.0d, 0.0d, 18, 2, new Insets( 1, 0, 1, 5 ) );
      typePanel.add( typeButton1, Globals.constraints );
      Globals.constraints.set( 1, 3, 1, 1, 1.0d, 0.0d, 18, 2, new Insets( 1, 0, 1, 5 ) );
      typePanel.add( typeButton2, Globals.constraints );
      Globals.constraints.set( 1, 4, 1, 1, 1.0d, 0.0d, 18, 2, new Insets( 1, 0, 1, 5 ) );
      typePanel.add( typeButton3, Globals.constraints );
      Globals.constraints.set( 1, 5, 1, 1, 1.0d, 0.0d, 18, 2, new Insets( 1, 0, 1, 5 ) );
      typePanel.add( typeButton4, Globals.constraints );
      Globals.constraints.set( 1, 6, 1, 1, 1.0d, 0.0d, 18, 2, new Insets( 1, 0, 1, 5 ) );
      typePanel.add( typeButton6, Globals.constraints );
      // Next free row for the optional type buttons. It advances only for buttons actually added,
      // so disabled features leave no gaps. Example: with only tree and extended links enabled,
      // typeButton7 takes row 7 and typeButtons 9 and 10 take rows 8 and 9.
      int h = 7;
      if ( FeatureFlags.hasMailLinks() )
      {
         typeGroup.add( typeButton5 );
         Globals.constraints.set( 1, h++, 1, 1, 1.0d, 0.0d, 18, 2, new Insets( 1, 0, 1, 5 ) );
         typePanel.add( typeButton5, Globals.constraints );
      }
      if ( FeatureFlags.hasTreeLinks() )
      {
         typeGroup.add( typeButton7 );
         Globals.constraints.set( 1, h++, 1, 1, 1.0d, 0.0d, 18, 2, new Insets( 1, 0, 1, 5 ) );
         typePanel.add( typeButton7, Globals.constraints );
      }
      if ( FeatureFlags.hasBookmarkLinks() )
      {
         typeGroup.add( typeButton8 );
         Globals.constraints.set( 1, h++, 1, 1, 1.0d, 0.0d, 18, 2, new Insets( 1, 0, 1, 5 ) );
         typePanel.add( typeButton8, Globals.constraints );
      }
      if ( FeatureFlags.hasExtendedLinks() )
      {
         typeGroup.add( typeButton9 );
         Globals.constraints.set( 1, h++, 1, 1, 1.0d, 0.0d, 18, 2, new Insets( 1, 0, 1, 5 ) );
         typePanel.add( typeButton9, Globals.constraints );
         typeGroup.add( typeButton10 );
         Globals.constraints.set( 1, h++, 1, 1, 1.0d, 0.0d, 18, 2, new Insets( 1, 0, 1, 5 ) );
         typePanel.add( typeButton10, Globals.constraints );
      }
      // A blank panel takes the row after the last button added.
      Globals.constraints.set( 1, h, 1, 1, 1.0d, 1.0d, 10, 1, new Insets( 0, 0, 0, 0 ) );
      typePanel.add( new JPanel(), Globals.constraints );

      pageChooser = new PageChooser( this, false, false );

      // Editable, so a bookmark name missing from the selected page's list can still be typed or
      // kept.
      bookmarkCombo = new JComboBox();
      bookmarkCombo.setEditable( true );

      // The four standard HTML target keywords; because the combo is editable, any other typed
      // target is accepted as well.
      targetCombo = new JComboBox( new String[]{ "_self", "_parent", "_top", "_blank" } );
      // Shows each known keyword followed by its Resources text in parentheses; for example "_top"
      // is drawn as "_top (" + Resources.strings[87] + ")". Typed values not in the table are shown
      // unchanged.
      targetCombo.setRenderer( new DefaultListCellRenderer()
      {
         private final Hashtable labels = new Hashtable();

         {
            labels.put( "_self", Resources.strings[85] );
            labels.put( "_parent", Resources.strings[86] );
            labels.put( "_top", Resources.strings[87] );
            labels.put( "_blank", Resources.strings[88] );
         }

         public final Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
         {
            // The superclass call sets colours, border and plain text for the cell; only the text
            // is replaced afterwards.
            super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
            if ( labels.containsKey( value ) )
               setText( new StringBuffer().append( value ).append( " (" ).append( labels.get( value ) ).append( ")" ).toString() );
            return this;
         }
      } );
      targetCombo.setEditable( true );
      // Listening here lets a change of target show or hide the size options through
      // updateSizeState.
      targetCombo.addActionListener( this );

      sizeFromPageButton = new JRadioButton( Resources.strings[81], true );
      sizeFromPageButton.addActionListener( this );
      customSizeButton = new JRadioButton( Resources.strings[82], false );
      customSizeButton.addActionListener( this );
      ButtonGroup sizeButtonGroup = new ButtonGroup();
      sizeButtonGroup.add( sizeFromPageButton );
      sizeButtonGroup.add( customSizeButton );
      // Width and height start at 300 and step by 1 within 1 to 10000; loadLink overwrites them
      // with the link's own values.
      widthSpinner = new JSpinner( new SpinnerNumberModel( 300, 1, 10000, 1 ) );
      heightSpinner = new JSpinner( new SpinnerNumberModel( 300, 1, 10000, 1 ) );
      autoSizeButton = new JButton( Resources.strings[108] );
      autoSizeButton.addActionListener( this );
      sizePanel = new JPanel( new GridBagLayout() );
      Globals.constraints.set( 1, 1, 2, 1, 1.0d, 0.0d, 18, 2, new Insets( 0, 0, 0, 0 ) );
      sizePanel.add( sizeFromPageButton, Globals.constraints );
      Globals.constraints.set( 1, 2, 2, 1, 1.0d, 0.0d, 18, 2, new Insets( 10, 0, 0, 0 ) );
      sizePanel.add( customSizeButton, Globals.constraints );
      Globals.constraints.set( 1, 3, 1, 1, 0.0d, 0.0d, 18, 0, new Insets( 5, 20, 0, 0 ) );
      sizePanel.add( new JLabel( Resources.strings[83] ), Globals.constraints );
      Globals.constraints.set( 2, 3, 2, 1, 0.0d, 0.0d, 18, 0, new Insets( 5, 1, 0, 0 ) );
      sizePanel.add( widthSpinner, Globals.constraints );
      Globals.constraints.set( 1, 4, 1, 1, 0.0d, 0.0d, 18, 0, new Insets( 5, 20, 0, 0 ) );
      sizePanel.add( new JLabel( Resources.strings[84] ), Globals.constraints );
      Globals.constraints.set( 2, 4, 2, 1, 0.0d, 0.0d, 18, 0, new Insets( 5, 1, 0, 0 ) );
      sizePanel.add( heightSpinner, Globals.constraints );
      Globals.constraints.set( 3, 3, 1, 2, 0.0d, 0.0d, 17, 0, new Insets( 5, 10, 0, 0 ) );
      sizePanel.add( autoSizeButton, Globals.constraints );
      // CardLayout sizes the holder to its largest card, so hiding the options by switching to the
      // empty card "0" keeps the page panel's layout from shifting.
      sizeCardPanel = new JPanel( sizeCardLayout = new CardLayout() );
      sizeCardPanel.add( sizePanel, "1" );
      sizeCardPanel.add( new JPanel(), "0" );
      pagePanel = new JPanel( new GridBagLayout() );
      Globals.constraints.set( 1, 1, 2, 1, 1.0d, 1.0d, 17, 1, new Insets( 1, 1, 1, 1 ) );
      pagePanel.add( pageChooser, Globals.constraints );
      // Row counter for the rows below the chooser. The bookmark row is inserted only when
      // bookmark links are enabled, which moves the target row and the size row down by one.
      int h2 = 2;

      if ( FeatureFlags.hasBookmarkLinks() )
      {
         Globals.constraints.set( 1, h2, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 10, 1, 1, 1 ) );
         pagePanel.add( new JLabel( Resources.strings[97] ), Globals.constraints );
         Globals.constraints.set( 2, h2++, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 10, 1, 1, 1 ) );
         pagePanel.add( bookmarkCombo, Globals.constraints );
      }

      Globals.constraints.set( 1, h2, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 10, 1, 1, 1 ) );
      pagePanel.add( new JLabel( Resources.strings[39] ), Globals.constraints );
      Globals.constraints.set( 2, h2++, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 10, 1, 1, 1 ) );
      pagePanel.add( targetCombo, Globals.constraints );
      Globals.constraints.set( 1, h2, 2, 1, 0.0d, 0.0d, 17, 0, new Insets( 5, 1, 1, 1 ) );
      pagePanel.add( sizeCardPanel, Globals.constraints );
      newWindowNameField = new JTextField( 20 );
      // Same targets and renderer as targetCombo, used by the new-window type.
      newWindowTargetCombo = new JComboBox( new String[]{ "_self", "_parent", "_top", "_blank" } );
      newWindowTargetCombo.setRenderer( new DefaultListCellRenderer()
      {
         private final Hashtable labels = new Hashtable();

         {
            labels.put( "_self", Resources.strings[85] );
            labels.put( "_parent", Resources.strings[86] );
            labels.put( "_top", Resources.strings[87] );
            labels.put( "_blank", Resources.strings[88] );
         }

         public final Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
         {
            super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
            if ( labels.containsKey( value ) )
               setText( new StringBuffer().append( value ).append( " (" ).append( labels.get( value ) ).append( ")" ).toString() );
            return this;
         }
      } );
      newWindowTargetCombo.setEditable( true );
      // Each change reaches updateNewWindowState, which shows the popup options only for "_blank".
      newWindowTargetCombo.addActionListener( this );
      // These radio buttons reuse the size panel's two labels and choose between a plain new
      // window and a popup that uses the size and options fields below.
      newWindowButton = new JRadioButton( Resources.strings[81], true );
      newWindowButton.addActionListener( this );
      popupWindowButton = new JRadioButton( Resources.strings[82], false );
      popupWindowButton.addActionListener( this );
      ButtonGroup windowButtonGroup = new ButtonGroup();
      windowButtonGroup.add( newWindowButton );
      windowButtonGroup.add( popupWindowButton );
      popupWidthSpinner = new JSpinner( new SpinnerNumberModel( 300, 1, 10000, 1 ) );
      popupHeightSpinner = new JSpinner( new SpinnerNumberModel( 300, 1, 10000, 1 ) );
      popupOptionsField = new JTextField( 20 );
      newWindowOptionsPanel = new JPanel( new GridBagLayout() );
      Globals.constraints.set( 1, 1, 2, 1, 1.0d, 0.0d, 18, 2, new Insets( 0, 0, 0, 0 ) );
      newWindowOptionsPanel.add( newWindowButton, Globals.constraints );
      Globals.constraints.set( 1, 2, 2, 1, 1.0d, 0.0d, 18, 2, new Insets( 10, 0, 0, 0 ) );
      newWindowOptionsPanel.add( popupWindowButton, Globals.constraints );
      Globals.constraints.set( 1, 3, 1, 1, 0.0d, 0.0d, 18, 0, new Insets( 5, 20, 0, 0 ) );
      newWindowOptionsPanel.add( new JLabel( Resources.strings[83] ), Globals.constraints );
      Globals.constraints.set( 2, 3, 2, 1, 0.0d, 0.0d, 18, 0, new Insets( 5, 1, 0, 0 ) );
      newWindowOptionsPanel.add( popupWidthSpinner, Globals.constraints );
      Globals.constraints.set( 1, 4, 1, 1, 0.0d, 0.0d, 18, 0, new Insets( 5, 20, 0, 0 ) );
      newWindowOptionsPanel.add( new JLabel( Resources.strings[84] ), Globals.constraints );
      Globals.constraints.set( 2, 4, 2, 1, 0.0d, 0.0d, 18, 0, new Insets( 5, 1, 0, 0 ) );
      newWindowOptionsPanel.add( popupHeightSpinner, Globals.constraints );
      Globals.constraints.set( 1, 5, 1, 1, 0.0d, 0.0d, 18, 0, new Insets( 5, 20, 0, 0 ) );
      newWindowOptionsPanel.add( new JLabel( Resources.strings[90] ), Globals.constraints );
      Globals.constraints.set( 2, 5, 2, 1, 1.0d, 0.0d, 18, 2, new Insets( 5, 1, 0, 0 ) );
      newWindowOptionsPanel.add( popupOptionsField, Globals.constraints );
      newWindowPanel = new JPanel( new GridBagLayout() );
      Globals.constraints.set( 1, 1, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 0, 0, 0, 5 ) );
      newWindowPanel.add( new JLabel( Resources.strings[38] ), Globals.constraints );
      Globals.constraints.set( 2, 1, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 0, 0, 0, 0 ) );
      newWindowPanel.add( newWindowNameField, Globals.constraints );
      Globals.constraints.set( 1, 2, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 5, 0, 0, 5 ) );
      newWindowPanel.add( new JLabel( Resources.strings[39] ), Globals.constraints );
      Globals.constraints.set( 2, 2, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 5, 0, 0, 0 ) );
      newWindowPanel.add( newWindowTargetCombo, Globals.constraints );
      Globals.constraints.set( 1, 3, 2, 1, 1.0d, 0.0d, 17, 2, new Insets( 5, 0, 0, 0 ) );
      newWindowPanel.add( newWindowOptionsPanel, Globals.constraints );
      Globals.constraints.set( 1, 4, 2, 1, 1.0d, 1.0d, 10, 1, new Insets( 0, 0, 0, 0 ) );
      newWindowPanel.add( new JPanel(), Globals.constraints );

      paramNameField0 = new JTextField( 20 );
      paramValueField0 = new JTextField( 20 );
      paramNameField1 = new JTextField( 20 );
      paramValueField1 = new JTextField( 20 );
      noteArea = new JTextArea( 4, 20 );
      noteArea.setLineWrap( true );
      noteArea.setWrapStyleWord( true );
      paramsPanel = new JPanel( new GridBagLayout() );
      Globals.constraints.set( 1, 1, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 0, 0, 0, 5 ) );
      paramsPanel.add( new JLabel( Resources.strings[40] ), Globals.constraints );
      Globals.constraints.set( 2, 1, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 0, 0, 0, 0 ) );
      paramsPanel.add( paramNameField0, Globals.constraints );
      Globals.constraints.set( 1, 2, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 5, 0, 0, 5 ) );
      paramsPanel.add( new JLabel( Resources.strings[41] ), Globals.constraints );
      Globals.constraints.set( 2, 2, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 5, 0, 0, 0 ) );
      paramsPanel.add( paramValueField0, Globals.constraints );
      Globals.constraints.set( 1, 3, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 5, 0, 0, 5 ) );
      paramsPanel.add( new JLabel( Resources.strings[42] ), Globals.constraints );
      Globals.constraints.set( 2, 3, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 5, 0, 0, 0 ) );
      paramsPanel.add( paramNameField1, Globals.constraints );
      Globals.constraints.set( 1, 4, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 5, 0, 0, 5 ) );
      paramsPanel.add( new JLabel( Resources.strings[43] ), Globals.constraints );
      Globals.constraints.set( 2, 4, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 5, 0, 0, 0 ) );
      paramsPanel.add( paramValueField1, Globals.constraints );
      Globals.constraints.set( 1, 5, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 5, 0, 0, 5 ) );
      paramsPanel.add( new JLabel( Resources.strings[44] ), Globals.constraints );
      Globals.constraints.set( 2, 5, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 5, 0, 0, 0 ) );
      // The scroll pane always shows a vertical scroll bar and never a horizontal one
      // (ScrollPaneConstants 22 and 31).
      paramsPanel.add( new JScrollPane( noteArea, 22, 31 ), Globals.constraints );

      frameNameField = new JTextField( 20 );
      // No action listener is added here because the frame type has no dependent controls to
      // update.
      frameTargetCombo = new JComboBox( new String[]{ "_self", "_parent", "_top", "_blank" } );
      frameTargetCombo.setRenderer( new DefaultListCellRenderer()
      {
         private final Hashtable labels = new Hashtable();

         {
            labels.put( "_self", Resources.strings[85] );
            labels.put( "_parent", Resources.strings[86] );
            labels.put( "_top", Resources.strings[87] );
            labels.put( "_blank", Resources.strings[88] );
         }

         public final Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
         {
            super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
            if ( labels.containsKey( value ) )
               setText( new StringBuffer().append( value ).append( " (" ).append( labels.get( value ) ).append( ")" ).toString() );
            return this;
         }
      } );
      frameTargetCombo.setEditable( true );
      framePanel = new JPanel( new GridBagLayout() );
      Globals.constraints.set( 1, 1, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 0, 0, 0, 5 ) );
      framePanel.add( new JLabel( Resources.strings[38] ), Globals.constraints );
      Globals.constraints.set( 2, 1, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 0, 0, 0, 0 ) );
      framePanel.add( frameNameField, Globals.constraints );
      Globals.constraints.set( 1, 2, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 5, 0, 0, 5 ) );
      framePanel.add( new JLabel( Resources.strings[39] ), Globals.constraints );
      Globals.constraints.set( 2, 2, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 5, 0, 0, 0 ) );
      framePanel.add( frameTargetCombo, Globals.constraints );

      mailAddressField = new JTextField( 20 );
      mailSubjectField = new JTextField( 20 );
      mailCcField = new JTextField( 20 );
      bodyArea = new JTextArea( 3, 20 );
      bodyArea.setLineWrap( true );
      // Second chooser, used by mail mode 2. Because this dialog is passed to it as well, its
      // selection changes also reach onPageSelectionChanged.
      anchorChooser = new PageChooser( this, false, true );
      mailModeButton0 = new JRadioButton( Resources.strings[67], true );
      mailModeButton0.addActionListener( this );
      mailModeButton1 = new JRadioButton( Resources.strings[68], false );
      mailModeButton1.addActionListener( this );
      mailModeButton2 = new JRadioButton( Resources.strings[89], false );
      mailModeButton2.addActionListener( this );
      // The three mail modes are exclusive. updateModeState enables only the field beside the
      // selected mode: the body for 0, the cc field for 1 and the anchor chooser for 2.
      ButtonGroup mailModeButtonGroup = new ButtonGroup();
      mailModeButtonGroup.add( mailModeButton0 );
      mailModeButtonGroup.add( mailModeButton1 );
      mailModeButtonGroup.add( mailModeButton2 );
      mailPanel = new JPanel( new GridBagLayout() );
      Globals.constraints.set( 1, 1, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 0, 0, 0, 5 ) );
      mailPanel.add( new JLabel( Resources.strings[65] ), Globals.constraints );
      Globals.constraints.set( 2, 1, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 0, 0, 0, 0 ) );
      mailPanel.add( mailAddressField, Globals.constraints );
      Globals.constraints.set( 1, 2, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 5, 0, 0, 5 ) );
      mailPanel.add( new JLabel( Resources.strings[66] ), Globals.constraints );
      Globals.constraints.set( 2, 2, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 5, 0, 0, 0 ) );
      mailPanel.add( mailSubjectField, Globals.constraints );
      Globals.constraints.set( 1, 3, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 10, 0, 0, 0 ) );
      mailPanel.add( mailModeButton0, Globals.constraints );
      Globals.constraints.set( 2, 3, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 10, 0, 0, 0 ) );
      mailPanel.add( new JScrollPane( bodyArea ), Globals.constraints );
      Globals.constraints.set( 1, 4, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 5, 0, 0, 0 ) );
      mailPanel.add( mailModeButton1, Globals.constraints );
      Globals.constraints.set( 2, 4, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 5, 0, 0, 0 ) );
      mailPanel.add( mailCcField, Globals.constraints );
      // The mode 2 button and its chooser are laid out only when extended links are enabled.
      if ( FeatureFlags.hasExtendedLinks() )
      {
         Globals.constraints.set( 1, 5, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 5, 0, 0, 0 ) );
         mailPanel.add( mailModeButton2, Globals.constraints );
         Globals.constraints.set( 2, 5, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 5, 0, 0, 0 ) );
         mailPanel.add( anchorChooser, Globals.constraints );
      }
      // This empty default tree is given SiteManager's tree model on every load, before the dialog
      // is shown.
      pageTree = new JTree();
      pageTree.setCellRenderer( new PageTreeRenderer() );
      pageTree.setRootVisible( true );
      treePanel = new JPanel( new GridBagLayout() );
      Globals.constraints.set( 1, 1, 1, 1, 1.0d, 1.0d, 17, 1, new Insets( 1, 1, 1, 1 ) );
      treePanel.add( new JScrollPane( pageTree ), Globals.constraints );
      searchField = new JTextField( 20 );
      searchPanel = new JPanel( new GridBagLayout() );
      Globals.constraints.set( 1, 1, 1, 1, 0.0d, 0.0d, 17, 0, new Insets( 1, 1, 1, 1 ) );
      searchPanel.add( new JLabel( Resources.strings[98] ), Globals.constraints );
      Globals.constraints.set( 2, 1, 1, 1, 1.0d, 1.0d, 17, 2, new Insets( 1, 1, 1, 1 ) );
      searchPanel.add( searchField, Globals.constraints );

      // link types 5 and 6 use cards "6" and "5"
      cardPanel = new JPanel( cardLayout = new CardLayout() );
      cardPanel.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) ) );
      // Each editor is wrapped with the title for its link type. Types 0, 5, 9 and 10 have no
      // fields and get empty panels.
      cardPanel.add( wrapWithLabel( new JPanel(), ( byte ) 0 ), "0" );
      cardPanel.add( wrapWithLabel( pagePanel, ( byte ) 1 ), "1" );
      cardPanel.add( wrapWithLabel( newWindowPanel, ( byte ) 2 ), "2" );
      cardPanel.add( wrapWithLabel( paramsPanel, ( byte ) 3 ), "3" );
      cardPanel.add( wrapWithLabel( new JPanel(), ( byte ) 5 ), "6" );
      cardPanel.add( wrapWithLabel( framePanel, ( byte ) 4 ), "4" );
      cardPanel.add( wrapWithLabel( mailPanel, ( byte ) 6 ), "5" );
      cardPanel.add( wrapWithLabel( treePanel, ( byte ) 7 ), "7" );
      cardPanel.add( wrapWithLabel( searchPanel, ( byte ) 8 ), "8" );
      cardPanel.add( wrapWithLabel( new JPanel(), ( byte ) 9 ), "9" );
      cardPanel.add( wrapWithLabel( new JPanel(), ( byte ) 10 ), "10" );

      JPanel contentPane = new JPanel( new BorderLayout( 10, 10 ) );
      contentPane.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
      contentPane.add( typePanel, "West" );
      contentPane.add( cardPanel, "Center" );
      contentPane.add( buttonBar, "South" );

      setContentPane( contentPane );
      setSize( 550, 450 );
      // Centred on the owner only here at construction, so the cached dialog keeps that position
      // on later openings unless it is moved.
      setLocationRelativeTo( getOwner() );
   }

   /**
    * Stacks the title LinkLabels.titles[id] above the panel, where id is the link type rather than
    * the card name; for example card "5" holds type 6 and gets title 6. Every id except 1 and 7
    * also gets a blank third row below the panel.
    */
   private static JPanel wrapWithLabel( JPanel panel, byte id )
   {
      JLabel label = new JLabel( LinkLabels.titles[id] );
      JPanel wrappedPanel = new JPanel( new GridBagLayout() );
      Globals.constraints.set( 1, 1, 1, 1, 1.0d, 0.0d, 17, 2, new Insets( 0, 0, 0, 0 ) );
      wrappedPanel.add( label, Globals.constraints );
      Globals.constraints.set( 1, 2, 1, 1, 1.0d, 1.0d, 18, 1, new Insets( 10, 0, 0, 0 ) );
      wrappedPanel.add( panel, Globals.constraints );
      if ( id != 1 && id != 7 )
      {
         Globals.constraints.set( 1, 3, 1, 1, 1.0d, 1.0d, 10, 1, new Insets( 0, 0, 0, 0 ) );
         wrappedPanel.add( new JPanel(), Globals.constraints );
      }
      return wrappedPanel;
   }

   /**
    * Fills every editor from linkData, not only the active type's, so switching types inside the
    * dialog shows the stored values for each type. It runs on every open, because the cached
    * instance may have been used for another link before.
    */
   private void loadLink( Mapper resolver, LinkData linkData, boolean showAdvancedTypes, boolean showBookmarkTypes )
   {
      this.resolver = resolver == null ? SiteManager.instance.currentPage.mapper : resolver;
      this.linkData = linkData;
      // A null linkData means a new link: a fresh LinkData is created and its advanced flag is
      // taken from showAdvancedTypes.
      this.isNewLink = this.linkData == null;

      if ( isNewLink )
      {
         this.linkData = new LinkData();
         this.linkData.advanced = showAdvancedTypes;
      }
      // Cleared each time so that acceptance from an earlier use is never read as acceptance of
      // this one.
      accepted = false;
      // linkType starts at the stored type, so pressing OK without touching the toggles keeps that
      // type.
      linkType = this.linkData.type;

      setTitle( Resources.strings[isNewLink ? 47 : 48] );
      // The page must be selected before updateBookmarkCombo runs, because that method lists the
      // bookmarks of whichever page the chooser holds.
      pageChooser.select( this.linkData.page );
      updateBookmarkCombo();
      // JComboBox.setSelectedItem fires an action event, so this already runs updateSizeState
      // through actionPerformed, but before the size radio buttons below are loaded.
      targetCombo.setSelectedItem( this.linkData.pageTarget );
      sizeFromPageButton.setSelected( !this.linkData.customSize );
      customSizeButton.setSelected( this.linkData.customSize );
      // Values are boxed as Integer because the OK command casts the spinner values back to
      // Integer.
      widthSpinner.setValue( new Integer( this.linkData.width ) );
      heightSpinner.setValue( new Integer( this.linkData.height ) );
      // Calling setSelected on a radio button fires no action event, so the dependent enabling is
      // refreshed here by hand once all size values are in place.
      updateSizeState();
      newWindowNameField.setText( this.linkData.windowName );
      newWindowTargetCombo.setSelectedItem( this.linkData.windowTarget );
      newWindowButton.setSelected( !this.linkData.popup );
      popupWindowButton.setSelected( this.linkData.popup );
      popupWidthSpinner.setValue( new Integer( this.linkData.popupWidth ) );
      popupHeightSpinner.setValue( new Integer( this.linkData.popupHeight ) );
      popupOptionsField.setText( this.linkData.popupOptions );
      // Same manual refresh for the new-window controls after their target, radio buttons and
      // fields are loaded.
      updateNewWindowState();
      paramNameField0.setText( this.linkData.paramName0 );
      paramValueField0.setText( this.linkData.paramValue0 );
      paramNameField1.setText( this.linkData.paramName1 );
      paramValueField1.setText( this.linkData.paramValue1 );
      noteArea.setText( this.linkData.note );
      frameNameField.setText( this.linkData.frameName );
      frameTargetCombo.setSelectedItem( this.linkData.frameTarget );
      mailAddressField.setText( this.linkData.mailAddress );
      mailSubjectField.setText( this.linkData.mailSubject );
      bodyArea.setText( this.linkData.mailBody );
      mailCcField.setText( this.linkData.mailCc );
      anchorChooser.select( this.linkData.anchorPage );
      mailModeButton0.setSelected( this.linkData.mailMode == 0 );
      mailModeButton1.setSelected( this.linkData.mailMode == 1 );
      mailModeButton2.setSelected( this.linkData.mailMode == 2 );
      // Same manual refresh for the mail fields after the mode buttons are set.
      updateModeState();
      // The tree model and the selection path are fetched from SiteManager on each load, so the
      // tree reflects the site as it is now.
      pageTree.setModel( SiteManager.getInstance().treeModel );
      pageTree.setSelectionPath( SiteManager.getInstance().getTreePath( this.linkData.treeNodeId ) );
      searchField.setText( this.linkData.searchText );

      // Shows the card and presses the toggle for the stored type; types 5 and 6 use typeButton6
      // and typeButton5. Any other value changes neither.
      switch ( this.linkData.type )
      {
         case 0:
            cardLayout.show( cardPanel, "0" );
            typeButton0.setSelected( true );
            break;
         case 1:
            cardLayout.show( cardPanel, "1" );
            typeButton1.setSelected( true );
            break;
         case 2:
            cardLayout.show( cardPanel, "2" );
            typeButton2.setSelected( true );
            break;
         case 3:
            cardLayout.show( cardPanel, "3" );
            typeButton3.setSelected( true );
            break;
         case 4:
            cardLayout.show( cardPanel, "4" );
            typeButton4.setSelected( true );
            break;
         case 5:
            cardLayout.show( cardPanel, "6" );
            typeButton6.setSelected( true );
            break;
         case 6:
            cardLayout.show( cardPanel, "5" );
            typeButton5.setSelected( true );
            break;
         case 7:
            cardLayout.show( cardPanel, "7" );
            typeButton7.setSelected( true );
            break;
         case 8:
            cardLayout.show( cardPanel, "8" );
            typeButton8.setSelected( true );
            break;
         case 9:
            cardLayout.show( cardPanel, "9" );
            typeButton9.setSelected( true );
            break;
         case 10:
            cardLayout.show( cardPanel, "10" );
            typeButton10.setSelected( true );
            break;
         default:
            break;
      }

      // Visibility is reapplied on each load because the cached dialog may be opened with
      // different flags. Types 4, 5 and 6 follow showAdvancedTypes, and type 8 follows
      // showBookmarkTypes.
      typeButton4.setVisible( showAdvancedTypes );
      typeButton6.setVisible( showAdvancedTypes );
      typeButton5.setVisible( showAdvancedTypes );
      typeButton8.setVisible( showBookmarkTypes );
   }

   /**
    * Popup options appear only when the popup feature is on and the target is exactly "_blank".
    * Their fields are editable only in popup mode. Example: target "_top" hides the options
    * whatever the radio buttons hold.
    */
   private void updateNewWindowState()
   {
      newWindowOptionsPanel.setVisible( FeatureFlags.hasPopupWindows() && newWindowTargetCombo.getSelectedItem().toString().equals( "_blank" ) );
      boolean popup = popupWindowButton.isSelected();
      popupWidthSpinner.setEnabled( popup );
      popupHeightSpinner.setEnabled( popup );
      popupOptionsField.setEnabled( popup );
   }

   /**
    * Page-link version of the same rule: "_blank" with popups enabled shows card "1" and any other
    * target shows the empty card "0". The custom-size radio button enables width, height and the
    * auto-size button.
    */
   private void updateSizeState()
   {
      sizeCardLayout.show( sizeCardPanel, FeatureFlags.hasPopupWindows() && targetCombo.getSelectedItem().toString().equals( "_blank" ) ? "1" : "0" );
      boolean customSize = customSizeButton.isSelected();
      widthSpinner.setEnabled( customSize );
      heightSpinner.setEnabled( customSize );
      autoSizeButton.setEnabled( customSize );
   }

   /**
    * Replaces the bookmark list with the bookmarks of the chosen page, passing -1 when no page is
    * chosen, then reselects the link's saved bookmark. Because the combo is editable, that name is
    * shown even when the new list lacks it.
    */
   private void updateBookmarkCombo()
   {
      Owner owner = pageChooser.getSelected();
      bookmarkCombo.setModel( new DefaultComboBoxModel( SiteManager.getInstance().getBookmarks( owner == null ? -1 : ( int ) owner.id ) ) );
      bookmarkCombo.setSelectedItem( linkData.bookmark );
   }

   private void updateModeState()
   {
      mailCcField.setEnabled( mailModeButton1.isSelected() );
      bodyArea.setEnabled( mailModeButton0.isSelected() );
      anchorChooser.setEnabled( mailModeButton2.isSelected() );
   }

   /**
    * Dispatches on the event source. Type toggles only change linkType and the visible card;
    * nothing is written to linkData until the OK command. Sources matched by no earlier branch
    * fall through to the final one.
    */
   public final void actionPerformed( ActionEvent event )
   {
      if ( event.getSource().equals( typeButton0 ) )
      {
         linkType = 0;
         cardLayout.show( cardPanel, "0" );
      }
      else if ( event.getSource().equals( typeButton1 ) )
      {
         linkType = 1;
         cardLayout.show( cardPanel, "1" );
      }
      else if ( event.getSource().equals( typeButton2 ) )
      {
         linkType = 2;
         cardLayout.show( cardPanel, "2" );
      }
      else if ( event.getSource().equals( typeButton3 ) )
      {
         linkType = 3;
         cardLayout.show( cardPanel, "3" );
      }
      else if ( event.getSource().equals( typeButton4 ) )
      {
         linkType = 4;
         cardLayout.show( cardPanel, "4" );
      }
      else if ( event.getSource().equals( typeButton6 ) )
      {
         linkType = 5;
         cardLayout.show( cardPanel, "6" );
      }
      else if ( event.getSource().equals( typeButton5 ) )
      {
         linkType = 6;
         cardLayout.show( cardPanel, "5" );
      }
      else if ( event.getSource().equals( typeButton7 ) )
      {
         linkType = 7;
         cardLayout.show( cardPanel, "7" );
      }
      else if ( event.getSource().equals( typeButton8 ) )
      {
         linkType = 8;
         cardLayout.show( cardPanel, "8" );
      }
      else if ( event.getSource().equals( typeButton9 ) )
      {
         linkType = 9;
         cardLayout.show( cardPanel, "9" );
      }
      else if ( event.getSource().equals( typeButton10 ) )
      {
         linkType = 10;
         cardLayout.show( cardPanel, "10" );
      }
      else if ( event.getSource().equals( newWindowButton ) || event.getSource().equals( popupWindowButton ) || event.getSource().equals( newWindowTargetCombo ) )
      {
         updateNewWindowState();
      }
      else if ( event.getSource().equals( sizeFromPageButton ) || event.getSource().equals( customSizeButton ) || event.getSource().equals( targetCombo ) )
      {
         updateSizeState();
      }
      else if ( event.getSource().equals( mailModeButton1 ) || event.getSource().equals( mailModeButton0 ) || event.getSource().equals( mailModeButton2 ) )
      {
         updateModeState();
      }
      else if ( event.getSource().equals( autoSizeButton ) )
      {
         // Copies the current on-screen size of the selected page's view into the custom size
         // spinners. With no page chosen, or no page found for its id, the spinners keep their
         // values.
         Owner ownerToLocate = null;
         PageInfo pageInfo;
         if ( ( ownerToLocate = pageChooser.getSelected() ) != null && ( pageInfo = SiteManager.getInstance().getPage( ownerToLocate.id ) ) != null )
         {
            Dimension pageSize = pageInfo.view.component.getSize();
            widthSpinner.setValue( new Integer( pageSize.width ) );
            heightSpinner.setValue( new Integer( pageSize.height ) );
         }
      }
      else
      {
         // Only the "OK" command writes back; any other command reaching this branch just hides
         // the dialog with accepted still false.
         if ( event.getActionCommand().equals( "OK" ) )
         {
            accepted = true;
            // Only the chosen type's fields are copied, so fields of other types in linkData keep
            // their earlier values.
            linkData.type = linkType;
            switch ( linkData.type )
            {
               case 1:
               {
                  Owner owner;
                  // With no page chosen, the link keeps its previous page.
                  if ( ( owner = pageChooser.getSelected() ) != null )
                     linkData.page = owner.copy();
                  linkData.bookmark = new String( bookmarkCombo.getSelectedItem().toString() );
                  linkData.pageTarget = new String( targetCombo.getSelectedItem().toString() );
                  linkData.customSize = customSizeButton.isSelected();
                  // The casts hold because the spinners' number models were built with int values
                  // and loadLink sets Integer values.
                  linkData.width = ( ( Integer ) widthSpinner.getValue() ).intValue();
                  linkData.height = ( ( Integer ) heightSpinner.getValue() ).intValue();
                  break;
               }
               case 2:
                  linkData.windowName = new String( newWindowNameField.getText() );
                  linkData.windowTarget = new String( newWindowTargetCombo.getSelectedItem().toString() );
                  linkData.popup = popupWindowButton.isSelected();
                  linkData.popupWidth = ( ( Integer ) popupWidthSpinner.getValue() ).intValue();
                  linkData.popupHeight = ( ( Integer ) popupHeightSpinner.getValue() ).intValue();
                  linkData.popupOptions = TextUtils.normalize( popupOptionsField.getText() );
                  break;
               case 3:
                  linkData.paramName0 = new String( paramNameField0.getText() );
                  linkData.paramValue0 = new String( paramValueField0.getText() );
                  linkData.paramName1 = new String( paramNameField1.getText() );
                  linkData.paramValue1 = new String( paramValueField1.getText() );
                  linkData.note = new String( noteArea.getText() );
                  break;
               case 4:
                  linkData.frameName = new String( frameNameField.getText() );
                  linkData.frameTarget = new String( frameTargetCombo.getSelectedItem().toString() );
                  break;
               // Mail type. The mode comes from whichever radio button is on, and anything other
               // than modes 0 and 1 is stored as 2.
               case 6:
               {
                  linkData.mailAddress = new String( mailAddressField.getText() );
                  linkData.mailSubject = new String( mailSubjectField.getText() );
                  linkData.mailBody = new String( bodyArea.getText() );
                  linkData.mailCc = new String( mailCcField.getText() );
                  Owner owner;
                  if ( ( owner = anchorChooser.getSelected() ) != null )
                     linkData.anchorPage = owner.copy();
                  if ( mailModeButton0.isSelected() )
                     linkData.mailMode = 0;
                  else if ( mailModeButton1.isSelected() )
                     linkData.mailMode = 1;
                  else
                     linkData.mailMode = 2;
                  break;
               }
               case 7:
               {
                  TreePath path;
                  // With no tree selection, treeNodeId is left unchanged. A selected node whose
                  // user object is not a SiteFile stores 0.
                  if ( ( path = pageTree.getSelectionPath() ) != null )
                  {
                     Object obj;
                     if ( ( obj = ( ( DefaultMutableTreeNode ) path.getLastPathComponent() ).getUserObject() ) instanceof SiteFile )
                     {
                        SiteFile node = ( SiteFile ) obj;
                        linkData.treeNodeId = node.id;
                     }
                     else
                        linkData.treeNodeId = 0L;
                  }
                  break;
               }
               case 8:
                  linkData.searchText = new String( searchField.getText() );
                  // Besides storing the text, the search type registers a copy of it with
                  // SiteManager, paired with the value the resolver maps for the link key.
                  SiteManager.getInstance().register( new String( linkData.searchText ), resolver.map( LINK_KEY ) );
                  break;
               default:
                  break;
            }
         }
         // Hiding ends the modal wait in the caller, and the instance stays cached for the next
         // open.
         setVisible( false );
      }
   }

   /**
    * Called by either chooser. Only the main page chooser refreshes the bookmark list, but after
    * both the bookmark is reset to an empty entry when the current one is not in the list.
    * Example: if the newly chosen page has no bookmark matching the one shown, the combo is
    * cleared.
    */
   public final void onPageSelectionChanged( PageChooser chooser, PageInfo page )
   {
      if ( chooser == pageChooser )
         updateBookmarkCombo();
      if ( !containsBookmark( bookmarkCombo.getSelectedItem() ) )
         bookmarkCombo.setSelectedItem( "" );
   }

   /**
    * Searches the combo's current model linearly using equals. A null bookmark never matches, so
    * the result is false and the caller resets the selection.
    */
   private boolean containsBookmark( Object bookmark )
   {
      ComboBoxModel model;
      for ( int i = 0, c = ( model = bookmarkCombo.getModel() ).getSize(); i < c; i++ )
         if ( model.getElementAt( i ).equals( bookmark ) )
            return true;
      return false;
   }
}
