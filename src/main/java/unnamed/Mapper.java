/*
 * Keeps a component's properties in a HashMap keyed by the PropertyKeys constants. The typed
 * getters give a default for an absent key (an empty string, 0, black or white, or 12-point
 * SansSerif), so callers need not check for null. ObjectView's constructor fills in view and
 * component. fireChanged repaints that view when there is one and always notifies SiteEvents.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * A component's data: its type, its properties by key, its parent and children (in page order),
 * and the view that shows it.
 */
public final class Mapper implements PropertyKeys {

// Instance variables ================================================================================================ 

	private final byte type;
	private Mapper parent;
	private final HashMap properties = new HashMap();
	public final ArrayList children = new ArrayList();
	public ObjectView view;
	public JComponent component;

// Constructor ======================================================================================================= 

	public Mapper(byte type, Mapper parent) {
		this.type = type;
		this.parent = parent;
		// The type is also stored as a property, though getType returns the final field.
		properties.put(typeKey, new Byte(type));
		// Owner(false) gives owner index -1, which marks the component as standing on its page,
		// not in a container.
		properties.put(OWNER, new Owner(false));
	}

// Operation ========================================================================================================= 

	public final byte getType() {
		return type;
	}

	public final Mapper getParent() {
		return parent;
	}

	/** The component was moved into another container. */
	public final void setParent(Mapper parent) {
		this.parent = parent;
	}

	public final boolean acceptsChildren() {
		return ComponentTypes.acceptsChildren(type);
	}

	/** The page takes every type but a page; a group takes no group and no embedded page. */
	public final boolean acceptsType(byte t) {
		// Only a container accepts children, and none accepts type 0. Type 0 takes every other
		// type, while any other container also rejects types 1 and 16. For example, a type-5
		// container refuses a type-16 child.
		return acceptsChildren() && t != 0 && (type == 0 || (t != 1 && t != 16));
	}

	public final Object map(Object key) {
		return properties.get(key);
	}

	public final void set(Object key, Object value) {
		properties.put(key, value);
	}

	public final String getString(Object key) {
		Object v = properties.get(key);
		return v == null ? "" : v.toString();
	}

	public final byte getByte(Object key) {
		Object v = properties.get(key);
		// Any stored Number is narrowed to a byte, so an Integer 300 reads as 44.
		return v == null ? 0 : ((Number) v).byteValue();
	}

	public final void setByte(Object key, byte value) {
		properties.put(key, new Byte(value));
	}

	public final int getInt(Object key) {
		Object v = properties.get(key);
		return v == null ? 0 : ((Number) v).intValue();
	}

	public final Color getColor(Object key) {
		Object v = properties.get(key);
		if (v != null) return (Color) v;
		// An absent color defaults to black for TEXT_COLOR and to white for every other key.
		return TEXT_COLOR.equals(key) ? Color.black : Color.white;
	}

	public final Font getFont() {
		Object v = properties.get(FONT);
		return v == null ? new Font("SansSerif", Font.PLAIN, 12) : (Font) v;
	}

	public final TextContent getContent(Object key) {
		TextContent content = (TextContent) properties.get(key);
		// The first read creates and stores an empty TextContent, so later reads return that same
		// object.
		if (content == null) properties.put(key, content = new TextContent(this));
		return content;
	}

	public final Owner getOwner(Object key) {
		// An absent key gives null. A value of another type throws ClassCastException.
		return (Owner) properties.get(key);
	}

	public final Host getHost(Object key) {
		return (Host) properties.get(key);
	}

	public final boolean hasHost(Object key) {
		return properties.get(key) instanceof Host;
	}

	/** Drops what the view drew of the host, so its containers are read again. */
	public final void clearHost(Object key) {
		fireChanged(key);
	}

	public final boolean hasProperty(Object key) {
		// This is true when the schema supports the key for this type, even if no value has been
		// set.
		return Services.schema.supports(type, key) || properties.containsKey(key);
	}

	public final void fireChanged(Object key) {
		// The repaint happens only once a view is attached, but listeners are always notified.
		if (view != null) view.repaint();
		SiteEvents.notifyChanged(this);
	}

	public final Rectangle getBounds() {
		return new Rectangle(getInt(xKey), getInt(yKey), getInt(widthKey), getInt(heightKey));
	}

	public final void refreshBounds() {
		if (view != null) view.setBounds(getBounds());
	}

	public final void refreshPreview() {
		if (view != null) view.repaint();
	}

}
