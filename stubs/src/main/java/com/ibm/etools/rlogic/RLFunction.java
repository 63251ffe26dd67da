/* Stand-in for the host's routine model: a function. */
package com.ibm.etools.rlogic;

import com.ibm.etools.rdbschema.RDBTable;

public interface RLFunction extends RLRoutine {
	/** The return table of a table function (saved in the function's file); null for a scalar function. */
	RDBTable getRtnTable();
	void setRtnTable(RDBTable table);
	/** S scalar, T table function. */
	String getType();
	void setType(String type);
	boolean isExternalAction();
	void setExternalAction(boolean externalAction);
	boolean isNullCall();
	void setNullCall(boolean nullCall);
	boolean isSetNullCall();
	boolean isAllowParallel();
	void setAllowParallel(boolean allowParallel);
	boolean isFinalCall();
	void setFinalCall(boolean finalCall);
	boolean isAsLocator();
	void setAsLocator(boolean asLocator);
	String getScratchPadLength();
	void setScratchPadLength(String length);
}
