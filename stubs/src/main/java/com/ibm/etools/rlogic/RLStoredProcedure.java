/* Stand-in for the host's routine model: a stored procedure. */
package com.ibm.etools.rlogic;

import com.ibm.etools.emf.ecore.InternalEClassifier;

public interface RLStoredProcedure extends RLRoutine {
	int getResultSets();
	void setResultSets(int resultSets);

	/** The class of stored procedures, with its features by index. */
	InternalEClassifier eClassRLStoredProcedure();
}
