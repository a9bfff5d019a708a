package unnamed;

import java.awt.Rectangle;

/**
 * Makes a Mapper that stands on no page, such as the text group whose defaults styled text takes.
 */
public final class MapperFactory implements PropertyKeys
{
// Operation ========================================================================================================= 

	/**
	 * A Mapper of the type: its owner, an empty link to the page the second Owner names, its name
	 * and its bounds.
	 */
	public static Mapper create(final byte type, final Owner owner, final Owner page, final String name, final Rectangle r)
	{
		final Mapper m = new Mapper(type, null);
		final LinkData link = new LinkData();

		link.page = page;
		m.set(OWNER, owner);
		m.set(LINK, link);
		m.set(nameKey, name);
		m.set(xKey, new Integer(r.x));
		m.set(yKey, new Integer(r.y));
		m.set(widthKey, new Integer(r.width));
		m.set(heightKey, new Integer(r.height));
		return m;
	}
}
