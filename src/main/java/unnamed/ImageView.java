package unnamed;

import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The view of an image component: shows the image file its IMAGE_PATH names.
 */
public final class ImageView extends ObjectView {

	public Image image;

	public ImageView(Mapper mapper, ComponentNode node) {
		super(mapper, node);
		load();
	}

	public final void setItem(Item item) {
		setImagePath(item.file.getPath());
	}

	public final void setImagePath(String path) {
		mapper.set(IMAGE_PATH, path);
		load();
		mapper.fireChanged(IMAGE_PATH);
	}

	/** Reads the image again from IMAGE_PATH; a missing or unreadable file shows nothing. */
	public final void load() {
		try {
			image = ImageIO.read(new File(mapper.getString(IMAGE_PATH)));
		}
		catch (Exception e) {
			image = null;
		}
		repaint();
	}

	protected final void paintComponent(Graphics g) {
		if (image != null) g.drawImage(image, 0, 0, getWidth(), getHeight(), null);
		else super.paintComponent(g);
	}

}
