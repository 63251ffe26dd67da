/* Stand-in for the host's model layer: any model object or package. */
package com.ibm.etools.emf.ref;

import com.ibm.etools.emf.ecore.EMetaObject;
import com.ibm.etools.emf.resource.Resource;

public interface RefBaseObject {
	/** The resource whose extent holds this object or its container; null when not saved/loaded. */
	Resource refResource();

	/** On a package: its class of that name (e.g. "RLRoutine"); null when there is none. */
	EMetaObject metaObject(String name);
}
