/* Stand-in for the host's routine model: a user-defined function. */
package com.ibm.etools.rlogic;

import com.ibm.etools.emf.ecore.InternalEClassifier;

public interface RLUDF extends RLFunction {
	/** The class of UDFs, with its features by index. */
	InternalEClassifier eClassRLUDF();
}
