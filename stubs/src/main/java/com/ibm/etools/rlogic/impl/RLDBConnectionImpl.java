/* Stand-in for the host's routine model: the routine builder's view of a database connection. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.impl.DocumentRootImpl;
import com.ibm.etools.rlogic.RLDBConnection;
import java.util.ArrayList;
import java.util.List;

public class RLDBConnectionImpl extends DocumentRootImpl implements RLDBConnection {
	public static final EClassImpl CLASS = new EClassImpl("RLDBConnection", RLDBConnection.class, null, //$NON-NLS-1$
		"name:S url:S driver:S userid:S password:S defaultUserId:B offline:B dbProductName:S dbProductVersion:S " //$NON-NLS-1$
			+ "jars:O rDBConnection>"); //$NON-NLS-1$

	public RLDBConnectionImpl() { super(CLASS); }

	public String getName() { return str("name"); }
	public void setName(String name) { set("name", name); }
	/** Its own URL, else its RDBConnection's. */
	public String getUrl() { return refIsSet("url") || getRDBConnection() == null ? str("url") : getRDBConnection().getUrl(); }
	public void setUrl(String url) { set("url", url); }
	/** Its own driver, else its RDBConnection's. */
	public String getDriver() { return refIsSet("driver") || getRDBConnection() == null ? str("driver") : getRDBConnection().getDriver(); }
	public void setDriver(String driver) { set("driver", driver); }
	public String getUserid() { return str("userid"); }
	public void setUserid(String userid) { set("userid", userid); }
	public String getPassword() { return str("password"); }
	public void setPassword(String password) { set("password", password); }
	public boolean isDefaultUserId() { return bool("defaultUserId"); }
	public Boolean getDefaultUserId() { return (Boolean) refValue("defaultUserId"); }
	public void setDefaultUserId(boolean defaultUserId) { set("defaultUserId", defaultUserId); }
	public boolean isOffline() { return bool("offline"); }
	public void setOffline(boolean offline) { set("offline", offline); }
	public String getDbProductName() { return str("dbProductName"); }
	public void setDbProductName(String name) { set("dbProductName", name); }
	public boolean isSetDbProductName() { return refIsSet("dbProductName"); }
	public String getDbProductVersion() { return str("dbProductVersion"); }
	public void setDbProductVersion(String version) { set("dbProductVersion", version); }
	public RDBConnection getRDBConnection() { return (RDBConnection) refValue("rDBConnection"); }
	public void setRDBConnection(RDBConnection connection) { set("rDBConnection", connection); }

	public List getJars() {
		if (refValue("jars") == null) //$NON-NLS-1$
			set("jars", new ArrayList()); //$NON-NLS-1$
		return (List) refValue("jars"); //$NON-NLS-1$
	}

	/** NAME.rlconxmi beside the files of the database whose connection it is. */
	public String getDocFileName() {
		String path = null;
		if (getRDBConnection() != null && !getRDBConnection().getDatabase().isEmpty())
			path = ((RDBDatabase) getRDBConnection().getDatabase().get(0)).getDocumentPath();
		return docFileName(path, null, getName(), "rlconxmi"); //$NON-NLS-1$
	}
}
