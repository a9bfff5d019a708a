package unnamed;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tells the side panels that the site changed: a page was shown, the selection changed, or a
 * component was created or changed.
 */
public final class SiteEvents {

	private static final ArrayList listeners = new ArrayList();

	public static void addListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public static void notifyChanged(Object source) {
		ChangeEvent event = new ChangeEvent(source);
		for (int i = 0; i < listeners.size(); i++) ((ChangeListener) listeners.get(i)).stateChanged(event);
	}

}
