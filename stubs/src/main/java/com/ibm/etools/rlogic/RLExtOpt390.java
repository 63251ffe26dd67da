/* Stand-in for the host's routine model: the build options of a routine on a z/OS server. */
package com.ibm.etools.rlogic;

public interface RLExtOpt390 extends RLExtendedOptions {
	String getColid();
	void setColid(String colid);
	boolean isSetColid();
	String getWlm();
	void setWlm(String wlm);
	int getAsuTimeLimit();
	void setAsuTimeLimit(int limit);
	boolean isStayResident();
	void setStayResident(boolean stayResident);
	boolean isCommitOnReturn();
	void setCommitOnReturn(boolean commitOnReturn);
	/** 0 DB2, 1 USER, 2 DEFINER. */
	int getValueExternalSecurity();
	void setExternalSecurity(int security);
}
