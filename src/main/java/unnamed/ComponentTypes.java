package unnamed;

import java.awt.Dimension;

/**
 * The table of component types: which take children, their default sizes, which are clickable or
 * restricted, and which property keys each supports. Type names are TypeCodes.labels.
 */
public final class ComponentTypes implements PropertyKeys {

// Static variables ================================================================================================== 

	public static final byte COUNT = 25;
	public static final Dimension[] SIZES = new Dimension[COUNT];
	public static final boolean[] CLICKABLE = new boolean[COUNT];
	private static final String[][] KEYS = new String[COUNT][];

	static {
		for (int i = 0; i < COUNT; i++) {
			SIZES[i] = new Dimension(100, 30);
			KEYS[i] = new String[0];
		}
		KEYS[0] = new String[] {FILL_MODE, FILL_COLOR};
		KEYS[1] = new String[] {FILL_MODE, FILL_COLOR, OWNER};
		KEYS[2] = new String[] {FILL_MODE, FILL_COLOR, LABEL, LINK, OWNER};
		KEYS[3] = new String[] {FILL_MODE, FILL_COLOR, TEXT, TEXT_COLOR, ALIGNMENT, ACTIONS, LINK, OWNER};
		KEYS[4] = new String[] {FILL_MODE, FILL_COLOR, OWNER};
		KEYS[5] = new String[] {IMAGE_PATH, ACTIONS, LINK, OWNER};
		KEYS[6] = new String[] {CELLS, OWNER};
		KEYS[7] = new String[] {LABEL, ACTIONS, LINK, OWNER};
		KEYS[16] = new String[] {EMBEDDED_PAGE, OWNER};
		KEYS[19] = new String[] {FILE_PATH, ACTIONS, OWNER};
		KEYS[20] = new String[] {FILL_MODE, FILL_COLOR, OWNER};
		SIZES[1] = new Dimension(200, 150);
		SIZES[3] = new Dimension(200, 100);
		SIZES[5] = new Dimension(100, 100);
		SIZES[16] = new Dimension(200, 200);
		SIZES[20] = new Dimension(200, 150);
		CLICKABLE[7] = true;
		CLICKABLE[19] = true;
	}

// Operation ========================================================================================================= 

	public static boolean acceptsChildren(byte type) {
		return type == 0 || type == 1;
	}

	/** Restricted types are created only by a licensed copy. */
	public static boolean isRestricted(byte type) {
		return type == 20;
	}

	/** True when components of the type have the property. */
	public final boolean supports(byte type, Object key) {
		String[] keys = KEYS[type];
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].equals(key)) return true;
		}
		return false;
	}

}
