/* Stand-in for the host's relational model: a table with its columns. */
package com.ibm.etools.rdbschema;

import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.emf.ref.RefObject;

public interface RDBAbstractTable extends RefObject {
	String getName();

	void setName(String name);

	/** The columns (RDBColumn), contained. */
	EList getColumns();
}
