/* Stand-in for the host's routine model: the build options of a routine on a z/OS server. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.rlogic.RLExtOpt390;

public class RLExtOpt390Impl extends RLExtendedOptionsImpl implements RLExtOpt390 {
	public static final EClassImpl CLASS = new EClassImpl("RLExtOpt390", RLExtOpt390.class, RLExtendedOptionsImpl.CLASS, //$NON-NLS-1$
		"colid:S wlm:S asuTimeLimit:I stayResident:B commitOnReturn:B externalSecurity:I"); //$NON-NLS-1$

	public RLExtOpt390Impl() { super(CLASS); }

	public String getColid() { return str("colid"); }
	public void setColid(String colid) { set("colid", colid); }
	public boolean isSetColid() { return refIsSet("colid"); }
	public String getWlm() { return str("wlm"); }
	public void setWlm(String wlm) { set("wlm", wlm); }
	public int getAsuTimeLimit() { return num("asuTimeLimit"); }
	public void setAsuTimeLimit(int limit) { set("asuTimeLimit", limit); }
	public boolean isStayResident() { return bool("stayResident"); }
	public void setStayResident(boolean stayResident) { set("stayResident", stayResident); }
	public boolean isCommitOnReturn() { return bool("commitOnReturn"); }
	public void setCommitOnReturn(boolean commitOnReturn) { set("commitOnReturn", commitOnReturn); }
	public int getValueExternalSecurity() { return num("externalSecurity"); }
	public void setExternalSecurity(int security) { set("externalSecurity", security); }
}
