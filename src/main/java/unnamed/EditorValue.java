package unnamed;

import java.awt.Component;

/**
 * A value editor of the inspector: the component it shows and the value it edits.
 */
public interface EditorValue {

	Component getComponent();

	void setEditorValue(Object value);

	Object getEditorValue();

}
