/* Stand-in for the host's routine model: a parameter of a routine. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;

public class RLParameterImpl extends RefObjectImpl implements RLParameter {
	public static final EClassImpl CLASS = new EClassImpl("RLParameter", RLParameter.class, null, //$NON-NLS-1$
		"name:S comment:S mode:I type> routine>~parms"); //$NON-NLS-1$

	public RLParameterImpl() { super(CLASS); }

	public String getName() { return str("name"); }
	public void setName(String name) { set("name", name); }
	public String getComment() { return str("comment"); }
	public void setComment(String comment) { set("comment", comment); }
	public int getValueMode() { return num("mode"); }
	public void setMode(int mode) { set("mode", mode); }
	public RDBMemberType getType() { return (RDBMemberType) refValue("type"); }
	public void setType(RDBMemberType type) { set("type", type); }
	public RLRoutine getRoutine() { return (RLRoutine) refValue("routine"); }
	public void setRoutine(RLRoutine routine) { set("routine", routine); }
}
