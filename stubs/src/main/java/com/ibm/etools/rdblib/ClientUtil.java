/* Stand-in for the host IDE's DB2 client lookup: the client folder named by the setting subuilder.db2path. */
package com.ibm.etools.rdblib;

import java.io.File;

public class ClientUtil {
	public static String getDB2Path() {
		return new File(System.getProperty("subuilder.db2path", "stubs/db2client")).getAbsolutePath(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
