package unnamed;

/**
 * Small text and link helpers of the link editing code.
 */
public final class TextUtils implements PropertyKeys {

// Operation ========================================================================================================= 

	/** Drops the white space of a window option list: " width=300, toolbar=no " gives "width=300,toolbar=no". */
	public static String normalize(String text) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
			if (!Character.isWhitespace(text.charAt(i))) buffer.append(text.charAt(i));
		return buffer.toString();
	}

	/** Gives the component a web link (type 9 of the link dialog) to the address. */
	public static void applyLink(Mapper mapper, WebLink web) {
		LinkData link = new LinkData();
		link.type = 9;
		link.url = web.url;
		link.count = 1;
		mapper.set(LINK, link);
		mapper.fireChanged(LINK);
	}

}
