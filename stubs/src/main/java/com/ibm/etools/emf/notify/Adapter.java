/* Stand-in for the host's model notification layer: an adapter receives the changes of its target. */
package com.ibm.etools.emf.notify;

import com.ibm.etools.emf.ref.RefObject;

public interface Adapter {
	boolean isAdapterForType(Object type);

	void notifyChanged(Notifier notifier, int eventType, RefObject feature, Object oldValue, Object newValue, int position);

	void notifyChanged(Notification notification);

	Notifier getTarget();

	void setTarget(Notifier newTarget);
}
