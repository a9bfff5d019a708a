package unnamed;

import java.awt.datatransfer.DataFlavor;

/**
 * The page editor's mode (0 select, 1 create, 2 inspect, 3 preview, 4 execute) and the flavours of
 * what the library drags: its items (images) and its files.
 */
public final class EditMode {

// Static variables ================================================================================================== 

	public static int mode;
	public static final DataFlavor itemFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=unnamed.Item", "LibraryItem");
	public static final DataFlavor fileFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.io.File", "LibraryFile");

// Operation ========================================================================================================= 

	/** The page can be changed in select and create mode only. */
	public static boolean isEditable() {
		return mode == 0 || mode == 1;
	}

}
