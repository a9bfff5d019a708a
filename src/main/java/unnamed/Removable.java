package unnamed;

/**
 * Something that can take itself out of the container that holds it (a section of the panel stack).
 */
public interface Removable {

	void removeFromOwner();

}
