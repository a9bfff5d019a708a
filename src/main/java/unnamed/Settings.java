/*
 * Holds the application's settings, which load reads from a properties file and save writes back
 * under the same keys. load fills every field and falls back to a default for each key the file
 * lacks, or for all of them when the file does not exist. It then publishes the new object in
 * three shared places, so each later load replaces what the rest of the program reads.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The application's settings, kept in a plain properties file: loaded at start, saved on change.
 */
public final class Settings {

// Static variables ================================================================================================== 

	public static Settings current;

// Instance variables ================================================================================================ 

	public Float value1, value2, value3, value4;
	public String text1, text2, text3;
	public boolean selectFirst, showUploadHelp, writable;
	public String ftpHost, ftpUser, ftpPassword, ftpFolder;
	public int ftpPort;
	/**
	 * The file given to load, which save writes back to.
	 */
	private final File file;

// Constructor ======================================================================================================= 

	private Settings(File file) {
		this.file = file;
	}

	/** Reads the file (defaults for what it lacks) and makes it the current settings. */
	public static Settings load(File file) throws IOException {
		Properties p = new Properties();
		// A missing file leaves the properties empty, so every field takes its default.
		if (file.exists()) {
			FileInputStream in = new FileInputStream(file);
			p.load(in);
			in.close();
		}
		Settings s = new Settings(file);
		// A value that is not a number makes Float.valueOf, like Integer.parseInt below, throw
		// NumberFormatException out of load.
		s.value1 = Float.valueOf(p.getProperty("value1", "1"));
		s.value2 = Float.valueOf(p.getProperty("value2", "1"));
		s.value3 = Float.valueOf(p.getProperty("value3", "1"));
		s.value4 = Float.valueOf(p.getProperty("value4", "1"));
		s.text1 = p.getProperty("text1", "");
		s.text2 = p.getProperty("text2", "");
		s.text3 = p.getProperty("text3", "");
		// Boolean.valueOf gives true only for "true" in any letter case; any other text reads as
		// false.
		s.selectFirst = Boolean.valueOf(p.getProperty("selectFirst", "true")).booleanValue();
		s.showUploadHelp = Boolean.valueOf(p.getProperty("showUploadHelp", "true")).booleanValue();
		s.writable = Boolean.valueOf(p.getProperty("writable", "true")).booleanValue();
		s.ftpHost = p.getProperty("ftp.host", "localhost");
		s.ftpPort = Integer.parseInt(p.getProperty("ftp.port", "2121"));
		s.ftpUser = p.getProperty("ftp.user", "anonymous");
		s.ftpPassword = p.getProperty("ftp.password", "");
		s.ftpFolder = p.getProperty("ftp.folder", "/");
		current = s;
		Services.settings = s;
		FtpContext.settings = s;
		return s;
	}

	public final void save() {
		// Every field must be non-null here, since Properties rejects null values; load gives each
		// one a default.
		Properties p = new Properties();
		p.setProperty("value1", value1.toString());
		p.setProperty("value2", value2.toString());
		p.setProperty("value3", value3.toString());
		p.setProperty("value4", value4.toString());
		p.setProperty("text1", text1);
		p.setProperty("text2", text2);
		p.setProperty("text3", text3);
		p.setProperty("selectFirst", String.valueOf(selectFirst));
		p.setProperty("showUploadHelp", String.valueOf(showUploadHelp));
		p.setProperty("writable", String.valueOf(writable));
		p.setProperty("ftp.host", ftpHost);
		p.setProperty("ftp.port", String.valueOf(ftpPort));
		p.setProperty("ftp.user", ftpUser);
		p.setProperty("ftp.password", ftpPassword);
		p.setProperty("ftp.folder", ftpFolder);
		try {
			FileOutputStream out = new FileOutputStream(file);
			p.store(out, "settings");
			out.close();
		}
		catch (IOException e) {
			// A failed write is printed and not passed on to the caller.
			e.printStackTrace();
		}
	}

}
