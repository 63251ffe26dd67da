/* Stand-in for the host's model meta layer: a model class with its features by index. */
package com.ibm.etools.emf.ecore;

import com.ibm.etools.emf.ref.RefObject;

public interface InternalEClassifier extends EMetaObject {
	/** The feature with the given index: the same object for the class's whole life, and the one notifications carry. */
	RefObject getEFeature(int index);
}
