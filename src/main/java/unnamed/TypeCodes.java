/*
 * Holds the type labels that LayerThumbnail indexes by a layer's type byte.
 */
package unnamed;

public final class TypeCodes {

// Static variables ================================================================================================== 

	public static String[] labels;

// Operation ========================================================================================================= 

	public static boolean isRangeCode(byte v) {
		// True only for codes 2 through 5; e.g. 1 or 6 gives false.
		if ((v == 2)
			|| (v == 3)
			|| (v == 4)
			|| (v == 5)) return true;
		return false;
	}

}
