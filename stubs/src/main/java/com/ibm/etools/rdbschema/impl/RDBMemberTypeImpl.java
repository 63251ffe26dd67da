/* Stand-in for the host's relational model: base of the data types. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.rdbschema.RDBMemberType;

public abstract class RDBMemberTypeImpl extends RefObjectImpl implements RDBMemberType {
	public static final EClassImpl CLASS = new EClassImpl("RDBMemberType", RDBMemberType.class, null, "name:S originatingType>"); //$NON-NLS-1$ //$NON-NLS-2$

	protected RDBMemberTypeImpl(EClassImpl eClass) { super(eClass); }

	public String getName() { return str("name"); }
	public void setName(String name) { set("name", name); }
	public RDBMemberType getOriginatingType() { return (RDBMemberType) refValue("originatingType"); }
	public void setOriginatingType(RDBMemberType type) { set("originatingType", type); }
	public String getRenderedString() { return getName(); }
}
