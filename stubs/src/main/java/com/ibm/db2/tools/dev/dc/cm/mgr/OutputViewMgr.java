/* Stand-in for the routine-builder library's output view manager: the base that the plug-in's OutputViewAdapter extends; the managers report through the registered one (OutputViewMgr.setInstance). */
package com.ibm.db2.tools.dev.dc.cm.mgr;

import com.ibm.db2.tools.dev.dc.util.message.DCMsg;
import com.ibm.etools.rlogic.RLRoutine;

public abstract class OutputViewMgr {
	private static OutputViewMgr instance;

	public static OutputViewMgr getInstance() {
		return instance;
	}

	public static void setInstance(OutputViewMgr mgr) {
		instance = mgr;
	}

	public abstract void startNewTask(Object obj, String msgCustomText, String sqlTask);

	public abstract void showMessages(DCMsg msg);

	public abstract void showResultsAndParameters(Object resultSet, RLRoutine routine, String sqlTask) throws Exception;

	public abstract void showResults(Object resultSet, Object obj, String sqlTask) throws Exception;
}
