/*
 * Holds a constant build-level string; level() returns it directly and getWSABuildLevel() returns
 * level(), so both give identical text.
 */
package com.ibm.etools.subuilder.preferences;

public class BuildInfo {

	public final static String copyright = "Licensed Materials -- Property of Contoso\n" +
	"(c) Copyright Contoso Ltd., 2001,2002\n" +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.";

	public static final String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF";
	public static String level() {	return fgBuildLevel; }
	
	/**
	 * This is a static routine to retrieve only the build level.
	 */
	public static String getWSABuildLevel() {
		return level();		
	}
}
