package com.ibm.etools.subuilder.view.util;

/**
 * Holds the build level of this component.
 */
public class BuildInfo {

	// build qualifier and time stamp
	public static final String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF"; //$NON-NLS-1$
			
	/**
	 * Not read by the methods here; the NON-NLS markers keep these strings out of externalization.
	 */
	public static final String copyright =
		"Licensed Materials -- Property of ExampleSoft\n" //$NON-NLS-1$
			+ "(c) Copyright ExampleSoft Ltd., 2001,2002\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Ltd."; //$NON-NLS-1$

	/**
		 * Returns the level.
		 * @return String
		 */
	public static String level() {
		return fgBuildLevel;
	}
	/**
	 * Returns the wsa build level.
	 * @return String
	 */
	public static String getWSABuildLevel() {
		// Returns the same constant as level(), so both always agree.
		return fgBuildLevel;
	}

}
