package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * An entry of a container (type 4 holds a link, type 7 a marker, type 8 resolves to a link), or a
 * library item standing for an image or file with its size.
 */
public final class Item {

// Instance variables ================================================================================================ 

	public byte type;
	public LinkData link;
	public ActionContainer container;
	public int index;
	public File file;
	public String name;
	public int w, h;

// Constructor ======================================================================================================= 

	public Item(File file) {
		this(file, (byte) 5);
	}

	public Item(File file, byte type) {
		this.file = file;
		this.type = type;
		this.name = file.getName();
	}

	public Item(ActionContainer container, int index, byte type) {
		this.container = container;
		this.index = index;
		this.type = type;
	}

// Operation ========================================================================================================= 

	/** Reads the image's size and fits its name for the web. */
	public final void prepare() {
		if (Services.utils.needsConversion(name)) name = DropSupport.convertFileName(name);
		try {
			BufferedImage image = ImageIO.read(file);
			if (image != null) {
				w = image.getWidth();
				h = image.getHeight();
			}
		}
		catch (Exception e) {
			w = h = 0;
		}
	}

	public final boolean isValid() {
		return file != null && file.isFile() && w > 0 && h > 0;
	}

	/** A blank item covers no area: no file, no link and no size. */
	public final boolean isBlank() {
		return file == null && link == null && (w <= 0 || h <= 0);
	}

	public final LinkData resolve(Selector selector, Renderer renderer, boolean clip) {
		return renderer == null ? link : renderer.resolve(this, selector, clip);
	}

	public final Item copyFor(ActionContainer target, Mapper template) {
		Item copy = new Item(target, index, type);
		copy.link = link == null ? null : link.copy();
		copy.file = file;
		copy.name = name;
		copy.w = w;
		copy.h = h;
		return copy;
	}

}
