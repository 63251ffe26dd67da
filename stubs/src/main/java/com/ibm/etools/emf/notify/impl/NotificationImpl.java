/* Stand-in for the host's model notification layer: one change of a model object. */
package com.ibm.etools.emf.notify.impl;

import com.ibm.etools.emf.notify.Notification;
import com.ibm.etools.emf.ref.RefObject;

public class NotificationImpl implements Notification {
	private final Object notifier, oldValue, newValue;
	private final int eventType, position;
	private final RefObject feature;

	public NotificationImpl(Object notifier, int eventType, RefObject feature, Object oldValue, Object newValue, int position) {
		this.notifier = notifier;
		this.eventType = eventType;
		this.feature = feature;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.position = position;
	}

	public Object getNotifier() { return notifier; }
	public int getEventType() { return eventType; }
	public RefObject getStructuralFeature() { return feature; }
	public Object getOldValue() { return oldValue; }
	public Object getNewValue() { return newValue; }
	public int getPosition() { return position; }
}
