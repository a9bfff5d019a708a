package unnamed;

/**
 * Names of the undoable edits indexed by position; filled at start from the language file.
 */
public final class EditLabels {

	public static String[] labels;

}
