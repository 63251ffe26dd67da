package com.ibm.etools.subuilder.adapter;

public class BuildInfo {
	public static final String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF";
	public static final String copyright = 
		"Licensed Materials -- Property of IBM\n" +
		"(c) Copyright International Business Machines Corporation, 2001,2002\n" +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";
/**
 *  Return the build level information.
 */
public static String level() {
	return fgBuildLevel;
}

/**
 * Returns the same value as level(), because both read fgBuildLevel.
 */
public static String getWSABuildLevel(){
 	return fgBuildLevel;
}

}
