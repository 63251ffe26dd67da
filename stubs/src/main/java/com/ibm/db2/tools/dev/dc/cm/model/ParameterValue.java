/* Stand-in for the routine-builder library's run value of a parameter: the input text given in the run settings (null until one is given). */
package com.ibm.db2.tools.dev.dc.cm.model;

public class ParameterValue {
	private String inString;

	public String getInString() {
		return inString;
	}

	public void setInString(String value) {
		inString = value;
	}
}
