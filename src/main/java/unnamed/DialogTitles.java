package unnamed;

/**
 * Titles of the dialogs indexed by position; filled at start from the language file.
 */
public final class DialogTitles {

	public static String[] titles;

}
