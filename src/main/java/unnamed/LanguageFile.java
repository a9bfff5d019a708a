package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the language file, in which each string table is a section that starts with a line
 * "#start NAME" and holds one line an index.
 */
public final class LanguageFile {

// Static variables ================================================================================================== 

	private static final int TABLE_SIZE = 200;

// Operation ========================================================================================================= 

	/** A reader placed just after the line, or null when the language file lacks it. */
	public static BufferedReader openReader(String startLine) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
			LanguageFile.class.getResourceAsStream("language.txt"), "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.equals(startLine)) return in;
		}
		in.close();
		return null;
	}

	/** The first TABLE_SIZE lines of the section up to the next "#start" ("" past its end). */
	public static String[] readTable(String name) throws IOException {
		String[] table = new String[TABLE_SIZE];
		BufferedReader in = openReader("#start " + name);
		String line;
		int i = 0;
		while (in != null && (line = in.readLine()) != null && !line.startsWith("#start") && i < TABLE_SIZE) {
			table[i++] = line;
		}
		if (in != null) in.close();
		while (i < TABLE_SIZE) table[i++] = "";
		return table;
	}

	/** Fills every string table of the program. */
	public static void loadTables() throws IOException {
		Resources.strings = readTable("strings");
		Resources.titles = readTable("titles");
		TreeMenuLabels.labels = readTable("treemenu");
		TypeCodes.labels = readTable("types");
		DialogLabels.labels = readTable("dialoglabels");
		DialogTitles.titles = readTable("dialogtitles");
		ColumnLabels.labels = readTable("columns");
		EditLabels.labels = readTable("edits");
		LinkLabels.buttonLabels = readTable("linkbuttons");
		LinkLabels.titles = readTable("linktitles");
		SettingsLabels.table = readTable("settings");
		PanelStackTips.texts = readTable("panelstack");
		PanelMessages.messages = readTable("panelmessages");
	}

}
