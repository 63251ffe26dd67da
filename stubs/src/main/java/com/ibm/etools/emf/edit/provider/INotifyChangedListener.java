/* Stand-in for the host's model editing support: a listener of model changes. */
package com.ibm.etools.emf.edit.provider;

public interface INotifyChangedListener {
	void notifyChanged(Object notifier, int eventType, Object feature, Object oldValue, Object newValue, int index);
}
