/* Stand-in for the host's model layer: a factory of model objects; objects it makes get the adapters of its adapter factories. */
package com.ibm.etools.emf.ref;

import com.ibm.etools.emf.notify.AdapterFactory;

public interface RefFactory {
	void addAdapterFactory(AdapterFactory factory);
}
