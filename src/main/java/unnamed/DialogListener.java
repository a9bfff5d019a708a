package unnamed;

/**
 * Told by a PageChooser when the user picks another page.
 */
public interface DialogListener {

	void onPageSelectionChanged(PageChooser chooser, PageInfo page);

}
