/* Stand-in for the host's routine model: a source of a routine. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.impl.RefObjectImpl;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;

public class RLSourceImpl extends RefObjectImpl implements RLSource {
	public static final EClassImpl CLASS = new EClassImpl("RLSource", RLSource.class, null, //$NON-NLS-1$
		"body:S fileName:S packageName:S routine>~source"); //$NON-NLS-1$

	public RLSourceImpl() { super(CLASS); }

	public String getBody() { return str("body"); }
	public void setBody(String body) { set("body", body); }
	public void unsetBody() { refUnsetValue("body"); }
	public String getFileName() { return str("fileName"); }
	public void setFileName(String fileName) { set("fileName", fileName); }
	public boolean isSetFileName() { return refIsSet("fileName"); }
	public void unsetFileName() { refUnsetValue("fileName"); }
	public String getPackageName() { return str("packageName"); }
	public void setPackageName(String packageName) { set("packageName", packageName); }
	public RLRoutine getRoutine() { return (RLRoutine) refValue("routine"); }
}
