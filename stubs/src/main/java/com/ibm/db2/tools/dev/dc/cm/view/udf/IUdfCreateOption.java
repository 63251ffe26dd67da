/* Stand-in for the routine-builder library's options page type of the UDF wizard: the options that the assist reads when it completes the function. */
package com.ibm.db2.tools.dev.dc.cm.view.udf;

public interface IUdfCreateOption {
	/** An advanced (build) option under its name, or null. */
	Object getAdvOption(String opName);

	void putAdvOption(String opName, Object opValue);

	void setJarID(String jarID);

	String getJarID();

	String getSpecific();

	void setPackage(String pkgName);

	/** The Java package, null for SQL. */
	String getPackage();

	boolean isStatic();

	String getCollid();

	boolean isBuildForDebug();
}
