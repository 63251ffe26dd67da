/* Stand-in for the host's relational model: a distinct type. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.rdbschema.RDBDistinctType;
import com.ibm.etools.rdbschema.RDBMemberType;

public class RDBDistinctTypeImpl extends RDBUserDefinedTypeImpl implements RDBDistinctType {
	public static final EClassImpl CLASS = new EClassImpl("RDBDistinctType", RDBDistinctType.class, RDBUserDefinedTypeImpl.CLASS, "sourceType>"); //$NON-NLS-1$ //$NON-NLS-2$

	public RDBDistinctTypeImpl() { super(CLASS); }

	public RDBMemberType getSourceType() { return (RDBMemberType) refValue("sourceType"); }
	public void setSourceType(RDBMemberType type) { set("sourceType", type); }
}
