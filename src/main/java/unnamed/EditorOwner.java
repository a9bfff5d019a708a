package unnamed;

/**
 * The cell editor that holds a value editor; the value editor ends the edit through it.
 */
public interface EditorOwner {

	boolean stopCellEditing();

}
