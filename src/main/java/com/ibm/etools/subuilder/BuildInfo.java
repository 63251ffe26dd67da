package com.ibm.etools.subuilder;

public class BuildInfo {

	public static final String copyright =
		"Licensed Materials -- Property of IBM"
			+ "\n(c) Copyright International Business Machines Corporation, 2001,2002"
			+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF";

	/**
	 * Both accessors return the same fgBuildLevel constant, so either gives the identical build
	 * level string.
	 */
	public static String level() {
		return fgBuildLevel;
	}

	public static String getWSABuildLevel() {
		return fgBuildLevel;
	}
}
