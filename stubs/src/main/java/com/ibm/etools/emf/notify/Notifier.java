/* Stand-in for the host's model notification layer: an object that tells its adapters of changes. */
package com.ibm.etools.emf.notify;

import com.ibm.etools.emf.ref.EList;

public interface Notifier {
	/** The adapters of this object; adding one sets its target, removing one notifies REMOVING_ADAPTER. */
	EList eAdapters();

	void addAdapter(Adapter adapter);

	void removeAdapter(Adapter adapter);
}
