/* Stand-in for the host's model layer: base of the model factories; each object made gets the adapters of the
 * adapter factories added to the factory. */
package com.ibm.etools.emf.ref.impl;

import com.ibm.etools.emf.notify.AdapterFactory;
import com.ibm.etools.emf.notify.Notifier;
import com.ibm.etools.emf.ref.RefFactory;
import java.util.ArrayList;
import java.util.List;

public class RefFactoryImpl implements RefFactory {
	private final List adapterFactories = new ArrayList();

	public void addAdapterFactory(AdapterFactory factory) {
		if (!adapterFactories.contains(factory))
			adapterFactories.add(factory);
	}

	protected Object adapt(RefObjectImpl object) {
		for (Object af : adapterFactories.toArray())
			((AdapterFactory) af).adapt((Notifier) object, af);
		return object;
	}
}
