/*
 * Keeps the styled characters of one text component in order and tells its owning Mapper when text
 * is added.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The styled characters of a text component.
 */
public final class TextContent {

	public final ArrayList chars = new ArrayList();
	private final Mapper owner;

	public TextContent(Mapper owner) {
		this.owner = owner;
	}

	public final void append(StyledChar[] added) {
		for (int i = 0; i < added.length; i++) chars.add(added[i]);
		// One change event is fired per call, after all the characters have been added, however
		// many there are.
		owner.fireChanged(PropertyKeys.TEXT);
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < chars.size(); i++) sb.append(((StyledChar)chars.get(i)).ch);
		return sb.toString();
	}

}
