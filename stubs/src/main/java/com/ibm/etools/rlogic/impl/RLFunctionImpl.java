/* Stand-in for the host's routine model: base of the functions. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rlogic.RLFunction;

public abstract class RLFunctionImpl extends RLRoutineImpl implements RLFunction {
	public static final EClassImpl CLASS = new EClassImpl("RLFunction", RLFunction.class, RLRoutineImpl.CLASS, //$NON-NLS-1$
		"type:S externalAction:B nullCall:B allowParallel:B finalCall:B asLocator:B scratchPadLength:S rtnTable>"); //$NON-NLS-1$

	protected RLFunctionImpl(EClassImpl eClass) { super(eClass); }

	public RDBTable getRtnTable() { return (RDBTable) refValue("rtnTable"); }
	public void setRtnTable(RDBTable table) { set("rtnTable", table); }
	public String getType() { return str("type"); }
	public void setType(String type) { set("type", type); }
	public boolean isExternalAction() { return bool("externalAction"); }
	public void setExternalAction(boolean externalAction) { set("externalAction", externalAction); }
	public boolean isNullCall() { return bool("nullCall"); }
	public void setNullCall(boolean nullCall) { set("nullCall", nullCall); }
	public boolean isSetNullCall() { return refIsSet("nullCall"); }
	public boolean isAllowParallel() { return bool("allowParallel"); }
	public void setAllowParallel(boolean allowParallel) { set("allowParallel", allowParallel); }
	public boolean isFinalCall() { return bool("finalCall"); }
	public void setFinalCall(boolean finalCall) { set("finalCall", finalCall); }
	public boolean isAsLocator() { return bool("asLocator"); }
	public void setAsLocator(boolean asLocator) { set("asLocator", asLocator); }
	public String getScratchPadLength() { return str("scratchPadLength"); }
	public void setScratchPadLength(String length) { set("scratchPadLength", length); }
	protected String fileExtension() { return "udfxmi"; } //$NON-NLS-1$
}
