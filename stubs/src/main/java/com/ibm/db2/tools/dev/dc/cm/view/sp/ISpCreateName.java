/* Stand-in for the routine-builder library's name page type of the stored procedure wizard. */
package com.ibm.db2.tools.dev.dc.cm.view.sp;

public interface ISpCreateName {
	/** "schema.name" or "name". */
	void setName(String name);

	/** "schema.name". */
	String getName();
}
