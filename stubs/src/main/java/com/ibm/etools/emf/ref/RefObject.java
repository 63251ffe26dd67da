/* Stand-in for the host's model layer: a model object. */
package com.ibm.etools.emf.ref;

import com.ibm.etools.emf.ecore.EMetaObject;

public interface RefObject extends RefBaseObject {
	/** The object that contains this one (e.g. a parameter's routine), or null. */
	RefObject refContainer();

	EMetaObject refMetaObject();
}
