/*
 * Builds two PNG files of different sizes in a temporary folder and places each as an object on a
 * new page of the shared test site. It then reads the table in the panel at registry index 3 to
 * check the row order and the size text. The whole body runs on the event thread, and the page
 * shown before is put back afterwards so later tests see the same site.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The Page files panel lists the page's files largest first, a missing one with "?".
 */
public class PageFilesTest {

	private static File image(File dir, String name, int size) throws Exception {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		// Each pixel's value depends on both coordinates, so the PNG compresses poorly and the
		// 60-pixel image is the larger file, which the test asserts before relying on it.
		for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) img.setRGB(x, y, x * 7919 + y * 104729);
		File f = new File(dir, name);
		ImageIO.write(img, "png", f);
		return f;
	}

	@Test
	public void listsLargestFirstAndMissingAsUnknown() throws Exception {
		TestSite.start();
		File dir = Files.createTempDirectory("pagefiles").toFile();
		final File small = image(dir, "small.png", 10);
		final File large = image(dir, "large.png", 60);
		assertTrue(large.length() > small.length());
		TestSite.onEdt(new Runnable() {
			public void run() {
				SiteManager site = SiteManager.getInstance();
				PageInfo old = site.currentPage;
				PageInfo page = site.newPage("files");
				site.showPage(page);
				try {
					site.createObject((byte) 5, page.view, new Rectangle(0, 0, 10, 10), new Item(small));
					site.createObject((byte) 5, page.view, new Rectangle(20, 0, 60, 60), new Item(large));
					JTable table = (JTable) find(SidePanelRegistry.items[3].getPanel());
					assertEquals(2, table.getRowCount());
					assertEquals("large.png", table.getValueAt(0, 0));
					assertEquals(Services.sizeFormatter.format(large.length()), table.getValueAt(0, 1));
					assertEquals("small.png", table.getValueAt(1, 0));

					small.delete();
					// Showing the page again refreshes the panel, which now finds the small file
					// gone: its size cell reads "?" and it stays in the second row, below the
					// large one.
					site.showPage(page);
					table = (JTable) find(SidePanelRegistry.items[3].getPanel());
					assertEquals("large.png", table.getValueAt(0, 0));
					assertEquals("?", table.getValueAt(1, 1));
				}
				finally {
					site.showPage(old);
				}
			}
		});
	}

	private static java.awt.Component find(java.awt.Container c) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			java.awt.Component child = c.getComponent(i);
			if (child instanceof JTable) return child;
			if (child instanceof java.awt.Container && find((java.awt.Container) child) != null) return find((java.awt.Container) child);
		}
		return null;
	}

}
