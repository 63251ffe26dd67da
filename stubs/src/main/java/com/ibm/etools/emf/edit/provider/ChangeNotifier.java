/* Stand-in for the host's model editing support: a list of change listeners. */
package com.ibm.etools.emf.edit.provider;

import java.util.ArrayList;
import java.util.List;

public class ChangeNotifier implements IChangeNotifier {
	private final List listeners = new ArrayList();

	public void addListener(INotifyChangedListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(INotifyChangedListener listener) {
		listeners.remove(listener);
	}

	public void fireNotifyChanged(Object notifier, int eventType, Object feature, Object oldValue, Object newValue, int index) {
		for (Object l : listeners.toArray())
			((INotifyChangedListener) l).notifyChanged(notifier, eventType, feature, oldValue, newValue, index);
	}
}
