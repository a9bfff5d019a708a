package unnamed;

/**
 * The property keys of a component's Mapper; the classes that read them implement this interface.
 */
public interface PropertyKeys {

	String HOST_KEY = "actions";
	String ACTIONS = HOST_KEY;
	String OWNER = "owner";
	String TEXT = "text";
	String LABEL = "label";
	String IMAGE_PATH = "imagePath";
	String FILE_PATH = "filePath";
	String FILL_MODE = "fillMode";
	String FILL_COLOR = "fillColor";
	String TEXT_COLOR = "textColor";
	String FONT = "font";
	String ALIGNMENT = "alignment";
	String LINK = "link";
	String LINK_KEY = LINK;
	String EMBEDDED_PAGE = "page";
	String CELLS = "cells";
	String nameKey = "name";
	String typeKey = "type";
	String xKey = "x";
	String yKey = "y";
	String widthKey = "width";
	String heightKey = "height";
	String previewKey = "preview";

}
