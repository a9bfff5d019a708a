package unnamed;

/**
 * Messages of the side panels indexed by position; filled at start from the language file.
 */
public final class PanelMessages {

	public static String[] messages;

}
