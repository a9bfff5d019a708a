/*
 * Runs only when exactly one component is selected and that component's type supports the link
 * property. It opens the link dialog on the component's current LinkData and, if the user accepts,
 * stores the dialog's link on the component. It then fires a change so the view repaints and the
 * site's listeners hear of it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Edit > Link...: edits the link of the one selected component in the link dialog.
 */
public final class LinkAction extends AbstractAction implements PropertyKeys {

// Constructor ======================================================================================================= 

	public LinkAction() {
		super("Link...");
	}

// Operation ========================================================================================================= 

	public final void actionPerformed(ActionEvent e) {
		if (SiteManager.selection.count() != 1) return;
		Mapper mapper = SiteManager.selection.items.get(0).mapper;
		if (!Services.schema.supports(mapper.getType(), LINK)) return;
		LinkPropertiesDialog dialog = LinkPropertiesDialog.open(mapper, (LinkData) mapper.map(LINK), true, true, Globals.mainWindow);
		dialog.setVisible(true);
		if (dialog.accepted) {
			mapper.set(LINK, dialog.linkData);
			mapper.fireChanged(LINK);
		}
	}

}
