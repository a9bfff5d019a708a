package unnamed;

import java.text.DecimalFormat;

/**
 * The shared services of the editor: icons and files, the toolbar, the edit actions, text import
 * and styles, the component schema, the settings and the layout menu items.
 */
public final class Services {

	public static final Utils utils = new Utils();
	public static EditorToolBar toolbar;
	public static final EditActions actions = new EditActions();
	public static final TextImport textImport = new TextImport();
	public static final TextStyles styles = new TextStyles();
	public static final ComponentTypes schema = new ComponentTypes();
	public static Settings settings;
	public static final DecimalFormat sizeFormatter = new DecimalFormat("#,##0 bytes");
	public static LayoutMenuItems menuItems;

}
