/*
 * Unit tests that call ActionContainer, RectangleList, TypeCodes and ClipBounds directly, with no
 * editor window. The link helper builds link items for a container, and each test checks
 * positions, indexes, copies or collected links after each container call.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.util.ArrayList;

import org.junit.Test;

/**
 * ActionContainer's items and links, RectangleList, TypeCodes and ClipBounds called directly.
 */
public final class ContainerTest {

	private static Item link(ActionContainer c, long page, boolean active, int count) {
		// The index passed is one past the current size, so items are numbered from 1.
		Item item = new Item(c, c.getSize() + 1, (byte) 4);
		item.link = new LinkData(page, active);
		item.link.count = count;
		return item;
	}

	@Test
	public void itemsAreInsertedRemovedMovedAndDuplicated() {
		ActionContainer c = new ActionContainer(new Host(new Mapper((byte) 7, null), new byte[0]), (byte) 4);
		Item a = link(c, 1, false, 1);
		Item b = link(c, 2, false, 1);
		c.addItem(a);
		c.addItem(b);
		Item first = link(c, 3, false, 1);
		c.insertItem(0, first);
		assertSame(first, c.getItem(0));
		// b was built with index 1, so the 3 shows that insertItem renumbers items as position
		// plus one.
		assertEquals(3, c.getItem(2).index);
		// The order first, a, b becomes a, b, first.
		c.moveItem(0, 2);
		assertSame(a, c.getItem(0));
		assertSame(first, c.getItem(2));
		// The copy lands right after a as a new item whose link equals a's.
		c.duplicateItem(0);
		assertEquals(4, c.getSize());
		assertNotSame(a, c.getItem(1));
		assertEquals(a.link, c.getItem(1).link);
		// Removing positions 1 and 2 drops the copy and b, leaving a, first; first's index drops
		// to 2.
		c.removeItems(1, 2);
		assertEquals(2, c.getSize());
		assertSame(first, c.getItem(1));
		assertEquals(2, c.getItem(1).index);
	}

	@Test
	public void linksActiveLinksAndMarkersAreCollected() {
		ActionContainer c = new ActionContainer(new Host(null, new byte[0]), (byte) 4);
		c.addItem(link(c, 1, false, 0));
		c.addItem(link(c, 2, true, 1));
		Item marker = new Item(c, 3, (byte) 7);
		c.addItem(marker);
		Item resolving = new Item(c, 4, (byte) 8);
		resolving.link = new LinkData(9, false);
		c.addItem(resolving);
		ArrayList links = new ArrayList();
		// With the flag off only the page 2 link is gathered: not the count 0 link, the marker or
		// the kind 8 item.
		c.collectNodes(links, false, null, null, false);
		assertEquals(1, links.size());
		assertEquals(2, ((LinkData) links.get(0)).page.id);
		links.clear();
		c.collectNodes(links, true, null, null, false);
		assertEquals(2, links.size());
		assertEquals(1, c.countActive());
		assertEquals(2, c.findActive().page.id);
		// indexOf matches by equal LinkData, since a fresh LinkData(2, true) finds position 1.
		assertEquals(1, c.indexOf(new LinkData(2, true)));
		assertEquals(-1, c.indexOf(new LinkData(5, true)));
		ArrayList markers = new ArrayList();
		c.collectMarkers(markers);
		assertEquals(1, markers.size());
		assertSame(marker, markers.get(0));
		ActionContainer copy = c.copyWith(new Host(null, new byte[0]), null);
		assertEquals(4, copy.getSize());
		assertNotSame(c.getItem(1), copy.getItem(1));
	}

	@Test
	public void rectangleListGrowsPastItsCapacity() {
		// Capacity 0 makes the list grow as the 20 rectangles go in; after clear, get answers null
		// instead of throwing.
		RectangleList list = new RectangleList(0);
		for (int i = 0; i < 20; i++) list.add(new Rectangle(i, 0, 1, 1));
		assertEquals(19, list.get(19).x);
		list.clear();
		assertNull(list.get(0));
	}

	@Test
	public void rangeCodesAreTwoToFive() {
		// Walks all 256 byte values, so only 2, 3, 4 and 5 may answer true.
		for (int b = -128; b < 128; b++) assertEquals(b >= 2 && b <= 5, TypeCodes.isRangeCode((byte) b));
	}

	@Test
	public void clipBoundsDropsTrailingBlankLayersAndAnswersByRegion() {
		PageState state = new PageState(new Rectangle[] {new Rectangle(0, 0, 100, 100), new Rectangle(0, 0, 10, 10)});
		ClipBounds clip = new ClipBounds(new Rectangle(10, 10, 20, 20), 0);
		Item solid = new Item(null, 1, (byte) 0);
		solid.w = solid.h = 5;
		clip.layers.append(solid);
		clip.layers.append(new Item(null, 2, (byte) 0));
		// The check drops the trailing zero-size layer, leaving the 5x5 one, which makes the
		// answer not clear.
		assertFalse(clip.isClearOf(state));
		assertEquals(1, clip.layers.size);
		clip.index = 1;
		// Index 1 picks the state's second rectangle, 0,0,10,10, which ends where the clip starts
		// at 10,10.
		assertTrue(clip.isClearOf(state));
		clip.layers.clear();
		clip.layers.append(new Item(null, 1, (byte) 0));
		clip.index = 0;
		assertTrue(clip.isClearOf(state));
		assertEquals(0, clip.layers.size);
	}

}
