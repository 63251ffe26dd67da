/* Stand-in for the host's routine model: the build options of a routine. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.rlogic.RLExtendedOptions;
import com.ibm.etools.rlogic.RLRoutine;

public class RLExtendedOptionsImpl extends RefObjectImpl implements RLExtendedOptions {
	public static final EClassImpl CLASS = new EClassImpl("RLExtendedOptions", RLExtendedOptions.class, null, //$NON-NLS-1$
		"forDebug:B compileOpts:S preCompileOpts:S prelinkOpts:S linkOpts:S bindOpts:S runTimeOpts:S " //$NON-NLS-1$
			+ "buildSchema:S buildName:S buildOwner:S classpathCompileJars:S routine>~extOptions"); //$NON-NLS-1$

	public RLExtendedOptionsImpl() { super(CLASS); }

	protected RLExtendedOptionsImpl(EClassImpl eClass) { super(eClass); }

	public boolean isForDebug() { return bool("forDebug"); }
	public void setForDebug(boolean forDebug) { set("forDebug", forDebug); }
	public String getCompileOpts() { return str("compileOpts"); }
	public void setCompileOpts(String options) { set("compileOpts", options); }
	public String getPreCompileOpts() { return str("preCompileOpts"); }
	public void setPreCompileOpts(String options) { set("preCompileOpts", options); }
	public String getPrelinkOpts() { return str("prelinkOpts"); }
	public void setPrelinkOpts(String options) { set("prelinkOpts", options); }
	public String getLinkOpts() { return str("linkOpts"); }
	public void setLinkOpts(String options) { set("linkOpts", options); }
	public String getBindOpts() { return str("bindOpts"); }
	public void setBindOpts(String options) { set("bindOpts", options); }
	public String getRunTimeOpts() { return str("runTimeOpts"); }
	public void setRunTimeOpts(String options) { set("runTimeOpts", options); }
	public String getBuildSchema() { return str("buildSchema"); }
	public void setBuildSchema(String schema) { set("buildSchema", schema); }
	public String getBuildName() { return str("buildName"); }
	public void setBuildName(String name) { set("buildName", name); }
	public String getBuildOwner() { return str("buildOwner"); }
	public void setBuildOwner(String owner) { set("buildOwner", owner); }
	public String getClasspathCompileJars() { return str("classpathCompileJars"); }
	public void setClasspathCompileJars(String jars) { set("classpathCompileJars", jars); }
	public RLRoutine getRoutine() { return (RLRoutine) refValue("routine"); }
}
