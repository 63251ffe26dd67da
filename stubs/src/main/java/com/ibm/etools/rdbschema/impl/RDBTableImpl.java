/* Stand-in for the host's relational model: a table. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.rdbschema.RDBTable;

public class RDBTableImpl extends RefObjectImpl implements RDBTable {
	public static final EClassImpl CLASS = new EClassImpl("RDBTable", RDBTable.class, null, "name:S columns++"); //$NON-NLS-1$ //$NON-NLS-2$

	public RDBTableImpl() { super(CLASS); }

	public String getName() { return str("name"); }
	public void setName(String name) { set("name", name); }
	public EList getColumns() { return list("columns"); }
}
