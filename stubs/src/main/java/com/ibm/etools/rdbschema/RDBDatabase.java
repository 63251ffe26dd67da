/* Stand-in for the host's relational model: a database. */
package com.ibm.etools.rdbschema;

import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.rlogic.RLDBConnection;

public interface RDBDatabase extends RDBDocumentRoot {
	String getName();

	void setName(String name);

	/** Workspace path of the folder holding the database's files ("Project/SAMPLE"), "" when it is in none. */
	String getDocumentPath();

	void setDocumentPath(String path);

	/** The schemas (RDBSchema); each one's database is kept in step. */
	EList getSchemata();

	/** The connections (RDBConnection); each one's database list is kept in step. */
	EList getConnection();

	RLDBConnection getRlCon();

	void setRlCon(RLDBConnection rlCon);

	boolean isSetRlCon();

	SQLVendor getDomain();

	void setDomain(SQLVendor domain);

	/** The schema with this name (SQL identifier rules), or null. */
	RDBSchema findSchema(String name);

	/** URL of the first connection, or null. */
	String getJDBCUrl();
}
