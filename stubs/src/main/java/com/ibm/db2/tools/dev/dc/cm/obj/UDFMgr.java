/* Stand-in for the routine-builder library's user-defined function manager: BUILD and DROP of a UDF on
   its server, reported in the output view. */
package com.ibm.db2.tools.dev.dc.cm.obj;

import com.ibm.db2.tools.dev.dc.cm.util.RoutineBuilder;
import com.ibm.etools.rlogic.RLUDF;

public class UDFMgr extends ObjMgr {
	private static UDFMgr instance;

	public static synchronized ObjMgr getInstance() {
		if (instance == null)
			instance = new UDFMgr();
		return instance;
	}

	/**
	 * Returns true when the action on the UDF succeeded; other actions and objects are not
	 * handled.
	 */
	public boolean processAction(String action, Object actionData) {
		if (!(actionData instanceof RLUDF))
			return false;
		RLUDF udf = (RLUDF) actionData;
		if ("BUILD".equals(action)) //$NON-NLS-1$
			return RoutineBuilder.build(udf, action);
		if ("DROP".equals(action)) //$NON-NLS-1$
			return RoutineBuilder.drop(udf);
		return false;
	}
}
