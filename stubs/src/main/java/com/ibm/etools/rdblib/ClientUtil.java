/* Stand-in for the host IDE's DB2 client lookup: the same client folder as the library's, named by the setting subuilder.db2path. */
package com.ibm.etools.rdblib;

public class ClientUtil {
	public static String getDB2Path() {
		return com.ibm.db2.tools.dev.dc.util.ClientUtil.getDB2Path();
	}
}
