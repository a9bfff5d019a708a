package unnamed;

/**
 * The link dialog's type buttons and card titles indexed by link type; filled at start from the
 * language file.
 */
public final class LinkLabels {

	public static String[] buttonLabels;
	public static String[] titles;

}
