/*
 * Holds a fixed build level string and exposes it through two static accessors.
 */
package com.ibm.etools.subuilder.dbserver;

/**
 * The build information.
 *
 */

public class BuildInfo {
	public static final String copyright = "Licensed Materials -- Property of IBM\n(c) Copyright International Business Machines Corporation, 2001,2002\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	public static final String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF"; //$NON-NLS-1$

	public static String level() {
		return fgBuildLevel;
	}
	
	/**
	 * Gives the same constant as level(), so either name yields identical text.
	 */
	public static String getWSABuildLevel()
	{
		return fgBuildLevel;
	}
}
