/* Stand-in for the routine-builder library's DB2 client lookup: the client folder is the "subuilder.db2path" setting. */
package com.ibm.db2.tools.dev.dc.util;

import java.io.File;

public class ClientUtil {
	public static String getDB2Path() {
		return new File(System.getProperty("subuilder.db2path", "stubs/db2client")).getAbsolutePath(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
