/* Stand-in for the routine-builder library's component message catalog: its ids belong to the outside catalog, so the text is made from the id and the arguments (e.g. "CM 10: CONN1"). */
package com.ibm.db2.tools.dev.dc.mri;

public class CMResources {
	public static String getString(int id, Object... args) {
		return get(id, args);
	}

	public static String get(int id, Object... args) {
		return MsgResources.text("CM", id, args); //$NON-NLS-1$
	}

	public static char getMnemonic(int id) {
		return getString(id).charAt(0);
	}
}
