package unnamed;

/**
 * Labels of the dialogs indexed by position; filled at start from the language file.
 */
public final class DialogLabels {

	public static String[] labels;

}
