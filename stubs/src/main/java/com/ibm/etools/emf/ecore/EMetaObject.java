/* Stand-in for the host's model meta layer: a class or feature of the model. */
package com.ibm.etools.emf.ecore;

import com.ibm.etools.emf.ref.RefObject;

public interface EMetaObject extends RefObject {
	String getName();
}
