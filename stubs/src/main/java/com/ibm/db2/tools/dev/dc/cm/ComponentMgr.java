/* Stand-in for the routine-builder library's component manager: holds the registered object managers, routes actions to them and names the settings folder. */
package com.ibm.db2.tools.dev.dc.cm;

import com.ibm.db2.tools.dev.dc.cm.mgr.EditMgr;
import com.ibm.db2.tools.dev.dc.cm.obj.ObjMgr;

import java.io.File;
import java.util.Vector;

public class ComponentMgr {
	private static ComponentMgr instance;
	private final Vector objMgrs = new Vector();

	public static synchronized ComponentMgr getInstance() {
		if (instance == null)
			instance = new ComponentMgr();
		return instance;
	}

	/**
	 * Registers an object manager; an EditMgr also becomes the one EditMgr.getInstance() gives.
	 */
	public synchronized void addObjMgr(ObjMgr mgr) {
		if (!objMgrs.contains(mgr))
			objMgrs.add(mgr);
		if (mgr instanceof EditMgr)
			EditMgr.setInstance((EditMgr) mgr);
	}

	/**
	 * Hands the action to the registered managers in turn until one handles it.
	 */
	public boolean processAction(String action, Object actionData) {
		Object[] mgrs;
		synchronized (this) {
			mgrs = objMgrs.toArray();
		}
		for (int i = 0; i < mgrs.length; i++)
			if (((ObjMgr) mgrs[i]).processAction(action, actionData))
				return true;
		return false;
	}

	/**
	 * Appends the settings folder: ".metadata/dc" in the workspace folder ("subuilder.workspace").
	 */
	public void getSettingsDir(StringBuffer buffer) {
		File dir = new File(new File(System.getProperty("subuilder.workspace", "workspace"), ".metadata"), "dc"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		dir.mkdirs();
		buffer.append(dir.getAbsolutePath());
	}
}
