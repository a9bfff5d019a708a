/*
 * Two static string tables; TextCellEditor reads its menu texts from strings by index.
 */
package unnamed;

public final class Resources {
  public static String[] strings;
  public static String[] titles;
}
