/* Stand-in for the routine-builder library's stored procedure wizard type: its pages and the procedure it creates. */
package com.ibm.db2.tools.dev.dc.cm.view.sp;

import com.ibm.etools.rlogic.RLStoredProcedure;

public interface ISpCreateWizard {
	/** The name page (ISpCreateName). */
	Object getNamePage();

	/** The options page (ISpCreateOption), or null before it is made. */
	Object getOptionsPage();

	Object getParametersPage();

	Object getSummaryPage();

	RLStoredProcedure getSP();

	boolean isCancel();
}
