/* Stand-in for the routine debugger's menu check (a host program, not rebuilt): debugging is available for connections to the server stand-in (HSQLDB). */
package com.ibm.db2.tools.dev.dc.cm.view.debug;

import com.ibm.etools.rlogic.RLDBConnection;

public class DebugMenuUtil {
	public static boolean isSQLDebuggable(RLDBConnection rlcon) {
		return isServerStandIn(rlcon);
	}

	public static boolean isJavaDebuggable(RLDBConnection rlcon) {
		return isServerStandIn(rlcon);
	}

	private static boolean isServerStandIn(RLDBConnection rlcon) {
		String name = rlcon == null ? null : rlcon.getDbProductName();
		return name != null && name.toUpperCase().indexOf("HSQL") >= 0; //$NON-NLS-1$
	}
}
