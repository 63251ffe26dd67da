/* Stand-in for the host's model layer: the top objects of a resource (a java.util.List). */
package com.ibm.etools.emf.ref;

import com.ibm.etools.emf.ecore.EMetaObject;
import com.ibm.etools.emf.resource.Resource;
import java.util.Iterator;

public interface Extent {
	Resource getResource();

	void setResource(Resource resource);

	/** The first top object that is an instance of the given class (subclasses included), or null. */
	Object getObjectByType(EMetaObject type);

	Iterator iterator();
}
