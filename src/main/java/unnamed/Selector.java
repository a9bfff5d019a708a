package unnamed;

/**
 * Gives the paths of the files a page uses.
 */
public interface Selector {

	String[] getFilePaths(PageInfo page);

}
