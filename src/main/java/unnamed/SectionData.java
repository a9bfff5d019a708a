/*
 * Carries the panel ids of a panel stack section through drag and drop under a single custom
 * flavor, and hands the drop target this same object.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The panel ids of one section of the panel stack, dragged by the section's title strip.
 */
public final class SectionData implements Transferable {

// Instance variables ================================================================================================ 

	public static final DataFlavor FLAVOR = new DataFlavor(SectionData.class, "panel section");

	/**
	 * The caller's array is kept as given, so later changes to it show in the transfer.
	 */
	public final byte[] items;

// Constructor ======================================================================================================= 

	public SectionData(byte[] items) {
		this.items = items;
	}

// Operation ========================================================================================================= 

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		// Any other flavor is refused with the standard exception.
		if (!FLAVOR.equals(flavor)) throw new UnsupportedFlavorException(flavor);
		return this;
	}

}
