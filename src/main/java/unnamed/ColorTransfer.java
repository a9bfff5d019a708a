/*
 * Wraps one Color as a drag-and-drop Transferable that offers a single JVM-local flavor, so the
 * Color object itself is handed to a drop target in the same JVM.
 */
package unnamed;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A colour dragged from a toolbar swatch onto a component (its fill colour).
 */
public final class ColorTransfer implements Transferable {

// Static variables ================================================================================================== 

	public static final DataFlavor flavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.awt.Color", "FillColour");

// Instance variables ================================================================================================ 

	private final Color color;

// Constructor ======================================================================================================= 

	public ColorTransfer(Color color) {
		this.color = color;
	}

// Transferable implementation ======================================================================================= 

	public final DataFlavor[] getTransferDataFlavors() {
		// A new one-element array is built on each call, so a caller changing it cannot alter what
		// others receive.
		return new DataFlavor[] {flavor};
	}

	public final boolean isDataFlavorSupported(DataFlavor df) {
		return flavor.equals(df);
	}

	public final Object getTransferData(DataFlavor df) throws UnsupportedFlavorException {
		// Any flavor but the shared static one is refused with UnsupportedFlavorException,
		// matching isDataFlavorSupported.
		if (!flavor.equals(df)) throw new UnsupportedFlavorException(df);
		return color;
	}

}
