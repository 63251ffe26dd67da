/* Stand-in for the host's relational model: a database. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.SQLVendor;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.sqlmodel.SQLModelPlugin;

public class RDBDatabaseImpl extends DocumentRootImpl implements RDBDatabase {
	public static final EClassImpl CLASS = new EClassImpl("RDBDatabase", RDBDatabase.class, null, //$NON-NLS-1$
		"name:S documentPath:S domain+ schemata>>~database connection>>~database rlCon>"); //$NON-NLS-1$

	public RDBDatabaseImpl() { super(CLASS); }

	public String getName() { return str("name"); }
	public void setName(String name) { set("name", name); }
	public void setDocumentPath(String path) { set("documentPath", path); }
	public EList getSchemata() { return list("schemata"); }
	public EList getConnection() { return list("connection"); }
	public RLDBConnection getRlCon() { return (RLDBConnection) refValue("rlCon"); }
	public void setRlCon(RLDBConnection rlCon) { set("rlCon", rlCon); }
	public boolean isSetRlCon() { return refIsSet("rlCon"); }
	public SQLVendor getDomain() { return (SQLVendor) refValue("domain"); }
	public void setDomain(SQLVendor domain) { set("domain", domain); }

	/** The folder of its file when it is saved, else the path set, else "". */
	public String getDocumentPath() {
		Resource r = refResource();
		if (r != null)
			return SQLModelPlugin.getDocumentPath(r);
		return str("documentPath") == null ? "" : str("documentPath"); //$NON-NLS-1$
	}

	public String getDocFileName() {
		return docFileName(getDocumentPath(), null, getName(), "dbxmi"); //$NON-NLS-1$
	}

	public RDBSchema findSchema(String name) {
		for (Object s : getSchemata())
			if (getDomain() != null ? getDomain().isEqualIdentifiers(((RDBSchema) s).getName(), name)
				: ((RDBSchema) s).getName().equals(name))
				return (RDBSchema) s;
		return null;
	}

	public String getJDBCUrl() {
		return getConnection().isEmpty() ? null : ((RDBConnection) getConnection().get(0)).getUrl();
	}
}
