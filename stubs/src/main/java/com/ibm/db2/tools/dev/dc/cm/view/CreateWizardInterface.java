/* Stand-in for the routine-builder library's creation wizard type: what the library asks of a routine creation wizard (its SQL statements, its title, whether it was cancelled). */
package com.ibm.db2.tools.dev.dc.cm.view;

public interface CreateWizardInterface {
	/** The statement (DML) of query iQuery. */
	String getDml(int iQuery);

	/** Sets the statement of query iQuery when sql is not null; returns it. */
	String getDml(int iQuery, String sql);

	void setTitle(String title);

	boolean isCancel();
}
