/* Stand-in for the routine-builder library's host utility type: the plug-in implements it (SUBuilderUtilityImpl) and registers it with Utility.setWsadUtility. */
package com.ibm.db2.tools.dev.dc.util;

import com.ibm.etools.rlogic.RLRoutine;

import java.io.File;

public interface WsadUtility {
	String getRoutineProjectPath(RLRoutine routine);

	String getRoutineProjectFullPath(RLRoutine routine);

	File getPluginFileLocation(String fileName);

	String getPluginLocation();

	String getSUBuilderProjectLocation(RLRoutine routine);

	boolean isJavaSourceInPluginLocation(String javaSourceFilePath);
}
