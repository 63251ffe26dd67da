/* Stand-in for the routine-builder library's SQL statement of a creation wizard: the statement text (DML) that the new routine runs. */
package com.ibm.db2.tools.dev.dc.cm.util;

public class SQLStatement {
	private String dml = ""; //$NON-NLS-1$

	public SQLStatement() {
	}

	public SQLStatement(String dml) {
		setDML(dml);
	}

	public String getDML() {
		return dml;
	}

	public void setDML(String dml) {
		this.dml = dml == null ? "" : dml; //$NON-NLS-1$
	}

	public String toString() {
		return dml;
	}
}
