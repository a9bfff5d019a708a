/*
 * Carries one component type code as a drag-and-drop payload, offered under a single JVM-local
 * flavor whose representation class is Byte. A receiver checks the flavor with
 * isDataFlavorSupported, then reads the boxed type through getTransferData.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A component type dragged from the toolbar onto a page.
 */
public final class TypeTransfer implements Transferable {

// Static variables ================================================================================================== 

	public static final DataFlavor flavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.Byte", "ComponentType");

// Instance variables ================================================================================================ 

	private final Byte type;

// Constructor ======================================================================================================= 

	public TypeTransfer(byte type) {
		// Boxed once here, so every getTransferData call hands back the same Byte.
		this.type = new Byte(type);
	}

// Transferable implementation ======================================================================================= 

	public final DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {flavor};
	}

	public final boolean isDataFlavorSupported(DataFlavor df) {
		return flavor.equals(df);
	}

	public final Object getTransferData(DataFlavor df) throws UnsupportedFlavorException {
		// Any other flavor is refused before the Byte is returned.
		if (!flavor.equals(df)) throw new UnsupportedFlavorException(df);
		return type;
	}

}
