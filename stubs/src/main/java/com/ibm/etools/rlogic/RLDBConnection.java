/* Stand-in for the host's routine model: the routine builder's view of a database connection, saved in its own file. */
package com.ibm.etools.rlogic;

import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDocumentRoot;
import java.util.List;

public interface RLDBConnection extends RDBDocumentRoot {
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
	boolean isDefaultUserId();
	Boolean getDefaultUserId();
	void setDefaultUserId(boolean defaultUserId);
	boolean isOffline();
	void setOffline(boolean offline);
	String getDbProductName();
	void setDbProductName(String name);
	boolean isSetDbProductName();
	String getDbProductVersion();
	void setDbProductVersion(String version);
	/** Jars (String paths) of the JDBC driver (not saved). */
	List getJars();
	RDBConnection getRDBConnection();
	void setRDBConnection(RDBConnection connection);
}
