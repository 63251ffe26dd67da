/* Stand-in for the host's model notification layer: creates adapters for model objects. */
package com.ibm.etools.emf.notify;

public interface AdapterFactory {
	boolean isFactoryForType(Object type);

	Object adapt(Object object, Object type);

	Adapter adapt(Notifier target, Object type);
}
