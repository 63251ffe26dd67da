/* Stand-in for the host's routine model: the build options of a routine. */
package com.ibm.etools.rlogic;

import com.ibm.etools.emf.ref.RefObject;

public interface RLExtendedOptions extends RefObject {
	boolean isForDebug();
	void setForDebug(boolean forDebug);
	String getCompileOpts();
	void setCompileOpts(String options);
	String getPreCompileOpts();
	void setPreCompileOpts(String options);
	String getPrelinkOpts();
	void setPrelinkOpts(String options);
	String getLinkOpts();
	void setLinkOpts(String options);
	String getBindOpts();
	void setBindOpts(String options);
	String getRunTimeOpts();
	void setRunTimeOpts(String options);
	String getBuildSchema();
	void setBuildSchema(String schema);
	String getBuildName();
	void setBuildName(String name);
	String getBuildOwner();
	void setBuildOwner(String owner);
	/** Jars for compiling a Java routine, separated by the path separator. */
	String getClasspathCompileJars();
	void setClasspathCompileJars(String jars);
	RLRoutine getRoutine();
}
