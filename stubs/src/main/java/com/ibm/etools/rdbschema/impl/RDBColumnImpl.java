/* Stand-in for the host's relational model: a column of a table. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBMemberType;

public class RDBColumnImpl extends RefObjectImpl implements RDBColumn {
	public static final EClassImpl CLASS = new EClassImpl("RDBColumn", RDBColumn.class, null, "name:S type>"); //$NON-NLS-1$ //$NON-NLS-2$

	public RDBColumnImpl() { super(CLASS); }

	public String getName() { return str("name"); }
	public void setName(String name) { set("name", name); }
	public RDBMemberType getType() { return (RDBMemberType) refValue("type"); }
	public void setType(RDBMemberType type) { set("type", type); }
}
