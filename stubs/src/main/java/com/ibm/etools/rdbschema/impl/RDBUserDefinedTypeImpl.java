/* Stand-in for the host's relational model: base of the user-defined types. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBUserDefinedType;

public abstract class RDBUserDefinedTypeImpl extends RDBMemberTypeImpl implements RDBUserDefinedType {
	public static final EClassImpl CLASS = new EClassImpl("RDBUserDefinedType", RDBUserDefinedType.class, RDBMemberTypeImpl.CLASS, "schema>"); //$NON-NLS-1$ //$NON-NLS-2$

	protected RDBUserDefinedTypeImpl(EClassImpl eClass) { super(eClass); }

	public RDBSchema getSchema() { return (RDBSchema) refValue("schema"); }
	public void setSchema(RDBSchema schema) { set("schema", schema); }
	public void unsetSchema() { refUnsetValue("schema"); }

	/** Qualified by its schema. */
	public String getRenderedString() {
		return getSchema() == null ? getName() : getSchema().getName() + "." + getName(); //$NON-NLS-1$
	}
}
