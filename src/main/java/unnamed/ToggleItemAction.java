/*
 * Whatever event arrives, performing this action sets the main window's toggle to false.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class ToggleItemAction extends BaseAction {
  public ToggleItemAction(String name, Icon icon, String description) {
    super(name, icon, description);
  }

  public final void actionPerformed(ActionEvent event) {
    Globals.mainWindow.setToggled(false);
  }

}
