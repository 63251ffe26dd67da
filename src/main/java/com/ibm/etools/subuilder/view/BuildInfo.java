package com.ibm.etools.subuilder.view;

public class BuildInfo {

	public static final String copyright =
		"Licensed Materials -- Property of IBM\n"
			+ "(c) Copyright International Business Machines Corporation, 2001,2002\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 *  Build level of this feature
	 */
	public static final String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF";

	/**
	 * Get the build level information associated with this update
	 * @return String
	 */
	public static String level() {
		return fgBuildLevel;
	}

	/**
	 * Returns a literal equal to fgBuildLevel rather than the constant, so a new build level has
	 * to be entered in both places.
	 */
	public static String getWSABuildLevel(){
		return "20030423_0853-WB203-AD-V50D-PTF";
	}
}
