package unnamed;

/**
 * Column headers of the tables indexed by position; filled at start from the language file.
 */
public final class ColumnLabels {

	public static String[] labels;

}
