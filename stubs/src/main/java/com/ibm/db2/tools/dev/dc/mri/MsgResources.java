/* Stand-in for the routine-builder library's message catalog: its ids belong to the outside catalog, so the text is made from the id and the arguments (e.g. "MSG 5: CONN1"). */
package com.ibm.db2.tools.dev.dc.mri;

public class MsgResources {
	public static String getString(int id, Object... args) {
		return get(id, args);
	}

	public static String get(int id, Object... args) {
		return text("MSG", id, args); //$NON-NLS-1$
	}

	static String text(String prefix, int id, Object[] args) {
		StringBuffer buf = new StringBuffer(prefix).append(' ').append(id);
		if (args != null)
			for (int i = 0; i < args.length; i++)
				buf.append(i == 0 ? ": " : ", ").append(args[i]); //$NON-NLS-1$ //$NON-NLS-2$
		return buf.toString();
	}
}
