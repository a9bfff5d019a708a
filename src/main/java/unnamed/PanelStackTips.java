package unnamed;

/**
 * Tool tips of the panel stack indexed by position; filled at start from the language file.
 */
public final class PanelStackTips {

	public static String[] texts;

}
