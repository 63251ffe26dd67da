/* Stand-in for the routine-builder library's edit manager: the object manager that opens routines for EDIT_OBJECT and VIEW; the plug-in registers its own through ComponentMgr.addObjMgr. */
package com.ibm.db2.tools.dev.dc.cm.mgr;

import com.ibm.db2.tools.dev.dc.cm.obj.ObjMgr;

public abstract class EditMgr extends ObjMgr {
	private static EditMgr instance;

	public static EditMgr getInstance() {
		return instance;
	}

	public static void setInstance(EditMgr mgr) {
		instance = mgr;
	}
}
