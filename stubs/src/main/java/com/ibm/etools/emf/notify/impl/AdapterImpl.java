/* Stand-in for the host's model notification layer: a base adapter that keeps its target. */
package com.ibm.etools.emf.notify.impl;

import com.ibm.etools.emf.notify.Adapter;
import com.ibm.etools.emf.notify.Notification;
import com.ibm.etools.emf.notify.Notifier;
import com.ibm.etools.emf.ref.RefObject;

public class AdapterImpl implements Adapter {
	protected Notifier target;

	public boolean isAdapterForType(Object type) {
		return false;
	}

	public void notifyChanged(Notifier notifier, int eventType, RefObject feature, Object oldValue, Object newValue, int position) {
	}

	public void notifyChanged(Notification notification) {
	}

	public Notifier getTarget() {
		return target;
	}

	public void setTarget(Notifier newTarget) {
		target = newTarget;
	}
}
