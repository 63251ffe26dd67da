/* Stand-in for the routine-builder library's stored procedure manager: BUILD, BUILD_FOR_DEBUG and DROP
   of a stored procedure on its server, reported in the output view; a procedure dropped from a
   workstation server leaves its schema. */
package com.ibm.db2.tools.dev.dc.cm.obj;

import com.ibm.db2.tools.dev.dc.cm.model.DB2Version;
import com.ibm.db2.tools.dev.dc.cm.util.RoutineBuilder;
import com.ibm.etools.rlogic.RLStoredProcedure;

public class SPMgr extends ObjMgr {
	private static SPMgr instance;

	public static synchronized ObjMgr getInstance() {
		if (instance == null)
			instance = new SPMgr();
		return instance;
	}

	/**
	 * Returns true when the action on the stored procedure succeeded; other actions and objects are
	 * not handled.
	 */
	public boolean processAction(String action, Object actionData) {
		if (!(actionData instanceof RLStoredProcedure))
			return false;
		RLStoredProcedure sp = (RLStoredProcedure) actionData;
		if ("BUILD".equals(action) || "BUILD_FOR_DEBUG".equals(action)) //$NON-NLS-1$ //$NON-NLS-2$
			return RoutineBuilder.build(sp, action);
		if ("DROP".equals(action)) { //$NON-NLS-1$
			// a procedure dropped from a workstation server leaves its schema here; on z/OS the
			// caller takes it out
			boolean zos = new DB2Version(RoutineBuilder.getConnection(sp)).isDB390();
			if (!RoutineBuilder.drop(sp))
				return false;
			if (!zos && sp.getSchema() != null)
				sp.getSchema().getRoutines().remove(sp);
			return true;
		}
		return false;
	}
}
