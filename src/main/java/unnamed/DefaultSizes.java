package unnamed;

import java.awt.Dimension;

/**
 * The size a new component of a type gets when it is dropped rather than drawn.
 */
public final class DefaultSizes {

	public static Dimension sizeOf(byte type) {
		return new Dimension(ComponentTypes.SIZES[type]);
	}

}
