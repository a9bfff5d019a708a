package unnamed;

/**
 * Turns a resolving item (type 8) of a container into the link it stands for.
 */
public interface Renderer {

	LinkData resolve(Item item, Selector selector, boolean clip);

}
