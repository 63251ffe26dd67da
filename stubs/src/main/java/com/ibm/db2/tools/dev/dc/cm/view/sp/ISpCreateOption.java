/* Stand-in for the routine-builder library's options page type of the stored procedure wizard: the options that the assist reads when it completes the procedure. */
package com.ibm.db2.tools.dev.dc.cm.view.sp;

public interface ISpCreateOption {
	/** An advanced (build) option under its name, or null. */
	Object getAdvOption(String key);

	void putAdvOption(String key, Object value);

	void setJarID(String jarId);

	String getJarID();

	String getSpecific();

	void setPackage(String packageName);

	/** The Java package, null for SQL. */
	String getPackage();

	boolean isStatic();

	String getCollid();

	boolean isBuildForDebug();
}
