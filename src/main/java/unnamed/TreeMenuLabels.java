/*
 * Shared label strings that SiteTree indexes by number for menus and names.
 */
package unnamed;

public final class TreeMenuLabels {

// Static variables ================================================================================================== 

	public static String[] labels;

}
