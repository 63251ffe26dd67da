/* Stand-in for the host's relational model: a schema of a database. */
package com.ibm.etools.rdbschema;

import com.ibm.etools.emf.ref.EList;

public interface RDBSchema extends RDBDocumentRoot {
	String getName();

	void setName(String name);

	RDBDatabase getDatabase();

	void setDatabase(RDBDatabase database);

	/** The routines (RLRoutine); each one's schema is kept in step. */
	EList getRoutines();

	/** The domain of the schema's database. */
	SQLVendor getDomain();
}
