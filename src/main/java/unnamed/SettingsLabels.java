package unnamed;

/**
 * Labels of the settings panel indexed by position; filled at start from the language file.
 */
public final class SettingsLabels {

	public static String[] table;

}
