/* Stand-in for the routine-builder library's object manager: the base of the managers that the component manager routes actions to. */
package com.ibm.db2.tools.dev.dc.cm.obj;

public abstract class ObjMgr {
	/**
	 * Returns true when this manager handled the action.
	 */
	public boolean processAction(String action, Object actionData) {
		return false;
	}
}
