/* Stand-in for the host's model notification layer: one change of a model object. */
package com.ibm.etools.emf.notify;

import com.ibm.etools.emf.ref.RefObject;

public interface Notification {
	int SET = 1;
	/** A value unset, or a reference set to null or removed from the other end (e.g. a routine leaving its schema). */
	int UNSET = 2;
	int ADD = 3;
	int REMOVE = 4;
	int MOVE = 7;
	/** An adapter is being removed; the old value is that adapter. */
	int REMOVING_ADAPTER = 9;

	Object getNotifier();

	int getEventType();

	/** The feature object of the changed feature (its class's getEFeature(n)); null for REMOVING_ADAPTER. */
	RefObject getStructuralFeature();

	Object getOldValue();

	Object getNewValue();

	int getPosition();
}
