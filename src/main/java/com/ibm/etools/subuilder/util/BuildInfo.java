package com.ibm.etools.subuilder.util;

/**
 * Holds the fixed build level string. level and getWSABuildLevel both return fgBuildLevel.
 */
public class BuildInfo {
	public static final String copyright = "Licensed Materials -- Property of Example Corp\n" + //$NON-NLS-1$
		"(c) Copyright Example Corp, 2001,2002\n" + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";	 //$NON-NLS-1$

	public static String level() {
		return BuildInfo.fgBuildLevel;
	}
	
	public static final String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF"; //$NON-NLS-1$
	
	/**
	 * determine the build level of the WSA for this plugin build
	 * @return String
	 */
	public static String getWSABuildLevel() {
		return BuildInfo.fgBuildLevel;
	}

}
