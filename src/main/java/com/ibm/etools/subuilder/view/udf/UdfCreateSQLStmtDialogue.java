package com.ibm.etools.subuilder.view.udf;

import com.ibm.db2.tools.dev.dc.cm.view.udf.UdfCreateWizardAssist;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.subuilder.view.DialogShowSQLStatement;
import com.ibm.etools.subuilder.view.RoutineParameterUtil;

import org.eclipse.swt.widgets.Shell;

/**
 * Shows the CREATE FUNCTION statement that the wizard will make: the function gets the wizard's
 * parameters first (Finish makes them anew), then the assist gives its statement.
 */
public class UdfCreateSQLStmtDialogue extends DialogShowSQLStatement
{
	protected String title;

	public UdfCreateSQLStmtDialogue(Shell shell, String theTitle, UdfCreateWizardAssist assist,
			RoutineParameterUtil params, RLUDF udf)
	{
		super(shell, statement(assist, params, udf));
		title = theTitle;
	}

	private static String statement(UdfCreateWizardAssist assist, RoutineParameterUtil params, RLUDF udf)
	{
		udf.getParms().clear();
		params.createParameters(udf);
		String sql = assist.getToRunSource();
		return sql == null ? "" : sql; //$NON-NLS-1$
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		if (title != null && title.length() > 0)
			shell.setText(title);
	}
}
