/* Stand-in for the routine-builder library's utilities: the connection check, option text helpers and the holder of the host utility (WsadUtility). */
package com.ibm.db2.tools.dev.dc.util;

import com.ibm.db2.tools.dev.dc.svc.util.ConService;
import com.ibm.etools.rlogic.RLDBConnection;

import java.sql.Connection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {
	private static final Pattern TEST_OPTION = Pattern.compile("\\b(NO)?TEST\\b(\\([^)]*\\))?", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
	private static WsadUtility wsadUtility;

	public static void setWsadUtility(WsadUtility utility) {
		wsadUtility = utility;
	}

	public static WsadUtility getWsadUtility() {
		return wsadUtility;
	}

	/**
	 * True when the connection can be opened (asking for the password where needed).
	 */
	public static boolean isConnectionOK(RLDBConnection rlcon) {
		if (rlcon == null)
			return false;
		try {
			Connection con = ConService.holdSharedConnection(rlcon);
			ConService.releaseConnection(rlcon, con);
			return con != null;
		} catch (Exception e) {
			return false;
		}
	}

	public static String toUpperCase(String s) {
		return s == null ? null : s.toUpperCase();
	}

	/**
	 * Splits options into [0] the options without their TEST/NOTEST clause and [1] that clause
	 * ("" when there is none); null gives two nulls.
	 */
	public static String[] getOptionParts(String options) {
		String[] parts = new String[2];
		if (options == null)
			return parts;
		Matcher m = TEST_OPTION.matcher(options);
		if (m.find()) {
			parts[1] = m.group();
			parts[0] = (options.substring(0, m.start()) + " " + options.substring(m.end())).trim().replaceAll("\\s+", " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} else {
			parts[0] = options.trim();
			parts[1] = ""; //$NON-NLS-1$
		}
		return parts;
	}
}
