/* Stand-in for the host's model editing support: something that tells listeners of model changes. */
package com.ibm.etools.emf.edit.provider;

public interface IChangeNotifier {
	void addListener(INotifyChangedListener listener);

	void removeListener(INotifyChangedListener listener);

	void fireNotifyChanged(Object notifier, int eventType, Object feature, Object oldValue, Object newValue, int index);
}
