package unnamed;

import javax.swing.plaf.basic.BasicTreeUI;

/**
 * The site tree's UI: the basic tree UI, installed whatever the look and feel so the tree's rows,
 * drop line and in-place editor look the same everywhere.
 */
public final class PageTreeUI extends BasicTreeUI {

}
