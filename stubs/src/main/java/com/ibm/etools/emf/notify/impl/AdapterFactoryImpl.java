/* Stand-in for the host's model notification layer: finds or creates an adapter and attaches it to its target. */
package com.ibm.etools.emf.notify.impl;

import com.ibm.etools.emf.notify.Adapter;
import com.ibm.etools.emf.notify.AdapterFactory;
import com.ibm.etools.emf.notify.Notifier;

public class AdapterFactoryImpl implements AdapterFactory {
	public boolean isFactoryForType(Object type) {
		return false;
	}

	public Object adapt(Object object, Object type) {
		return object instanceof Notifier ? adapt((Notifier) object, type) : object;
	}

	/** The target's adapter for the type, or a new one from createAdapter, added to the target. */
	public Adapter adapt(Notifier target, Object type) {
		for (Object a : target.eAdapters().toArray())
			if (((Adapter) a).isAdapterForType(type))
				return (Adapter) a;
		Adapter adapter = createAdapter(target);
		if (adapter != null && !target.eAdapters().contains(adapter))
			target.addAdapter(adapter);
		return adapter;
	}

	protected Adapter createAdapter(Notifier target) {
		return null;
	}
}
