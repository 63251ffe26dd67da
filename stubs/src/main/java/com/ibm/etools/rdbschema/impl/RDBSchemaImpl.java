/* Stand-in for the host's relational model: a schema of a database. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.SQLVendor;

public class RDBSchemaImpl extends DocumentRootImpl implements RDBSchema {
	public static final EClassImpl CLASS = new EClassImpl("RDBSchema", RDBSchema.class, null, //$NON-NLS-1$
		"name:S database>~schemata routines>>~schema"); //$NON-NLS-1$

	public RDBSchemaImpl() { super(CLASS); }

	public String getName() { return str("name"); }
	public void setName(String name) { set("name", name); }
	public RDBDatabase getDatabase() { return (RDBDatabase) refValue("database"); }
	public void setDatabase(RDBDatabase database) { set("database", database); }
	public EList getRoutines() { return list("routines"); }

	public SQLVendor getDomain() {
		return getDatabase() == null ? null : getDatabase().getDomain();
	}

	public String getDocFileName() {
		return docFileName(getDatabase() == null ? null : getDatabase().getDocumentPath(), null, getName(), "schxmi"); //$NON-NLS-1$
	}
}
