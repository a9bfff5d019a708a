package unnamed;

/**
 * The user object of a link node in a tree; a node drop never goes into it.
 */
public final class LinkEntry {

}
