package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Base of the editor's undoable edits; they go into the current page's undo manager.
 */
public class EditBase extends AbstractUndoableEdit {

}
