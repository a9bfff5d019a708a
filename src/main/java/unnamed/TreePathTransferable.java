/*
 * Carries a TreePath through drag and drop as a JVM-local object reference with a single flavor.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Arrays;

import javax.swing.tree.TreePath;

public final class TreePathTransferable implements Transferable {

// Static variables ================================================================================================== 

	public static final DataFlavor treePathFlavor = new DataFlavor(
		"application/x-java-jvm-local-objectref", "TreePath");

// Instance variables ================================================================================================ 

	private final TreePath treePath;
	/**
	 * The only flavor offered; isDataFlavorSupported compares against it with DataFlavor.equals.
	 */
	private final DataFlavor[] flavors = { treePathFlavor };

// Constructor ======================================================================================================= 

	public TreePathTransferable(TreePath tPath) {
		treePath = tPath;
	}

// Transferable implementation ======================================================================================= 

	public final DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	public final boolean isDataFlavorSupported(DataFlavor df) {
		return Arrays.asList(flavors).contains(df);
	}

	public synchronized final Object getTransferData(DataFlavor df) throws UnsupportedFlavorException {
		// Accepts any flavor with the same MIME type, not just treePathFlavor; LayerThumbnail's
		// flavor shares that MIME type, so it would match too. The stored path itself is returned.
		if (df.isMimeTypeEqual(treePathFlavor.getMimeType())) return treePath;
		else throw new UnsupportedFlavorException(df);
	}

}
