/* Stand-in for the host's relational model: a connection to a database server. */
package com.ibm.etools.rdbschema;

import com.ibm.etools.emf.ref.EList;
import java.sql.Connection;

public interface RDBConnection extends RDBDocumentRoot {
	String getName();
	void setName(String name);
	String getUrl();
	void setUrl(String url);
	String getDriver();
	void setDriver(String driver);
	String getUserid();
	void setUserid(String userid);
	String getPassword();
	void setPassword(String password);
	/** The JDBC driver's class path (jar). */
	String getClassLocation();
	void setClassLocation(String classLocation);

	RDBConnectionFilter getFilter();

	void setFilter(RDBConnectionFilter filter);

	/** The databases (RDBDatabase) of the connection. */
	EList getDatabase();

	/** The open JDBC connection (not saved), or null. */
	Connection getSQLConnection();

	void setSQLConnection(Connection connection);

	/** True while its JDBC connection is open. */
	boolean isLive();

	/** A new connection with the same values and a copy of the filter and its elements, in no database. */
	RDBConnection getCopyWithFilterElements();

	/** The connection's profile. */
	Profile getConnectionProfile();

	/** A connection's profile: the server instance it names. */
	interface Profile {
		String getInstanceName();
	}
}
