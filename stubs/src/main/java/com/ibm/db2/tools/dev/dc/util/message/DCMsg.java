/* Stand-in for the routine-builder library's message: carries the routine, the action, the status and the text of a result. */
package com.ibm.db2.tools.dev.dc.util.message;

public class DCMsg {
	private final Object object;
	private final String actionID;
	private final int statusFlag;
	private final String msg;

	public DCMsg(Object object, String actionID, int statusFlag, String msg) {
		this.object = object;
		this.actionID = actionID;
		this.statusFlag = statusFlag;
		this.msg = msg;
	}

	public Object getObject() {
		return object;
	}

	public String getActionID() {
		return actionID;
	}

	public int getStatusFlag() {
		return statusFlag;
	}

	public String getMsg() {
		return msg;
	}
}
