package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.DefaultListModel;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Sends site files to the FTP server of the settings and fetches them back; a site file's remote
 * path is its path under the site folder, inside the remote folder. Each transfer adds a line to
 * the transfer log.
 */
public final class FileManager {

// Static variables ==================================================================================================

	private static final Color DONE = new Color(0, 128, 0);
	private static final Color FAILED = Color.red;

// Instance variables ================================================================================================

	/** The transfer log: a ColoredItem a transfer. */
	public final DefaultListModel transfers = new DefaultListModel();

// Operation =========================================================================================================

	public final boolean canDownload() {
		return FtpContext.settings.ftpHost != null && FtpContext.settings.ftpHost.length() > 0;
	}

	/** Replaces the local file by the server's copy; refresh lists the file view's folder again. */
	public final void download(File file, boolean refresh) {
		String path = remotePath(file);
		FTPClient ftp = new FTPClient();
		try {
			connect(ftp);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			boolean done = ftp.retrieveFile(path, data);
			if (done) {
				OutputStream out = new FileOutputStream(file);
				try {
					data.writeTo(out);
				} finally {
					out.close();
				}
			}
			log(done, done ? 66 : 68, path, ftp.getReplyString());
		} catch (IOException e) {
			log(false, 68, path, e.toString());
		} finally {
			close(ftp);
		}
		if (refresh && FilePanels.localView != null) {
			FilePanels.localView.navigateTo(FilePanels.localView.folder, false);
		}
	}

	/** Sends the files (folders with their contents), first showing the upload help unless turned off. */
	public final void upload(File[] files) {
		if (Services.settings.showUploadHelp) {
			UploadHelpDialog.getInstance().setVisible(true);
			if (!Services.settings.showUploadHelp) Services.settings.save();
		}
		FTPClient ftp = new FTPClient();
		try {
			connect(ftp);
			for (int i = 0; i < files.length; i++) {
				send(ftp, files[i]);
			}
		} catch (IOException e) {
			log(false, 67, FtpContext.settings.ftpHost + ":" + FtpContext.settings.ftpPort, e.toString());
		} finally {
			close(ftp);
		}
	}

	private void send(FTPClient ftp, File file) throws IOException {
		String path = remotePath(file);
		// Makes the remote folders on the way (a folder's own path ends with "/"); existing ones
		// just refuse.
		for (int i = path.indexOf('/', 1); i > 0; i = path.indexOf('/', i + 1)) {
			ftp.makeDirectory(path.substring(0, i));
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (int i = 0; i < children.length; i++) {
				send(ftp, children[i]);
			}
			return;
		}
		InputStream in = new FileInputStream(file);
		boolean done;
		try {
			done = ftp.storeFile(path, in);
		} finally {
			in.close();
		}
		log(done, done ? 65 : 67, path, ftp.getReplyString());
	}

	private static void connect(FTPClient ftp) throws IOException {
		Settings settings = FtpContext.settings;
		ftp.setConnectTimeout(15000);
		ftp.setDefaultTimeout(30000);
		ftp.connect(settings.ftpHost, settings.ftpPort);
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(settings.ftpUser, settings.ftpPassword)
			|| !ftp.setFileType(FTP.BINARY_FILE_TYPE)) {
			throw new IOException(ftp.getReplyString().trim());
		}
		ftp.enterLocalPassiveMode();
	}

	private static void close(FTPClient ftp) {
		try {
			if (ftp.isConnected()) ftp.disconnect();
		} catch (IOException e) {
		}
	}

	private static String remotePath(File file) {
		String path = SiteManager.getInstance().rootDir.toURI().relativize(file.toURI()).getPath();
		String folder = FtpContext.settings.ftpFolder;
		return folder.endsWith("/") ? folder + path : folder + "/" + path;
	}

	/** Adds a log line: the label (by its index in DialogLabels), the remote path and, on failure, why. */
	private void log(boolean done, int label, String path, String reason) {
		String text = DialogLabels.labels[label] + " " + path;
		transfers.addElement(new ColoredItem(done ? DONE : FAILED, done ? text : text + " (" + reason.trim() + ")"));
	}

}
