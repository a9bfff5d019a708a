package unnamed;

import javax.swing.JComponent;

/**
 * One side panel of the panel stack: its id, its title, its component (made when first shown) and
 * the section that holds it (null while hidden).
 */
public final class SidePanel {

// Instance variables ================================================================================================ 

	public final byte id;
	public final String title;
	public PanelStack.Section section;
	private JComponent panel;

// Constructor ======================================================================================================= 

	public SidePanel(byte id, String title) {
		this.id = id;
		this.title = title;
	}

// Operation ========================================================================================================= 

	public void attachTo(PanelStack.Section section) {
		this.section = section;
	}

	public JComponent getPanel() {
		if (panel == null) {
			if (id == 0) panel = Globals.inspector;
			else if (id == 1) panel = Globals.library;
			else if (id == 2) panel = new LayersPanel();
			else if (id == 3) panel = new PageFilesPanel();
			else {
				SettingsPanel settings = new SettingsPanel();
				settings.setSettings(Services.settings);
				panel = settings;
			}
		}
		return panel;
	}

}
