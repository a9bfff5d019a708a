package unnamed;

/**
 * Reads tab-separated text (rows on lines, cells split by tabs) as the cells of a table.
 */
public final class TableParser
{
// Operation ========================================================================================================= 

	/** True when the text holds a tab, that is cells to place in a table. */
	public static boolean isTable(final String data)
	{
		return data.indexOf('\t') >= 0;
	}

	/** The cells by row; every row gets as many cells as the widest, "" where a row is short. */
	public static String[][] parse(final String data)
	{
		String text = data.replaceAll("\r\n?", "\n");

		if (text.endsWith("\n"))
			text = text.substring(0, text.length() - 1);

		final String[] lines = text.split("\n", -1);
		final String[][] rows = new String[lines.length][];
		int columns = 0;

		for (int r = 0; r < lines.length; r++)
		{
			rows[r] = lines[r].split("\t", -1);
			columns = Math.max(columns, rows[r].length);
		}

		final String[][] cells = new String[lines.length][columns];

		for (int r = 0; r < lines.length; r++)
		{
			for (int c = 0; c < columns; c++)
				cells[r][c] = c < rows[r].length ? rows[r][c] : "";
		}

		return cells;
	}
}
