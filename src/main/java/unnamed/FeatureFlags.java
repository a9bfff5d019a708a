package unnamed;

/**
 * The optional parts of the link dialog and the inspector; this edition has all of them.
 */
public final class FeatureFlags {

	public static boolean hasMailLinks() {
		return true;
	}

	public static boolean hasTreeLinks() {
		return true;
	}

	public static boolean hasBookmarkLinks() {
		return true;
	}

	public static boolean hasExtendedLinks() {
		return true;
	}

	public static boolean hasPopupWindows() {
		return true;
	}

	public static boolean isEditorButtonShown() {
		return true;
	}

	public static boolean isExtraOptionEnabled() {
		return true;
	}

}
