/*
 * Modal dialog that shows one SQL statement string in a wrapping, scrollable text area, with Close
 * as its only button.
 */
package com.ibm.etools.subuilder.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

public class DialogShowSQLStatement
	extends org.eclipse.jface.dialogs.Dialog
{
	public static final String copyright =
		"(c) Copyright IBM Corporation 2002.";


	org.eclipse.swt.widgets.Button btnClose;
	String msg;

	public DialogShowSQLStatement(org.eclipse.swt.widgets.Shell shell, String msg)
	{
		super(shell);
		// Must not be null, since createDialogArea passes it unchanged to SWT's Text.setText,
		// which rejects null.
		this.msg = msg;
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(Shell)
	 */
	protected void configureShell(org.eclipse.swt.widgets.Shell shell) {
		super.configureShell(shell);
		shell.setText(
			com.ibm.db2.tools.dev.dc.mri.CMResources.getString(
				473));
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(
		org.eclipse.swt.widgets.Composite parent) {

		org.eclipse.swt.widgets.Composite top =
			(org.eclipse.swt.widgets.Composite) super.createDialogArea(
				parent);

		org.eclipse.swt.layout.GridLayout gridLayout =
			new org.eclipse.swt.layout.GridLayout();

		gridLayout.numColumns = 1;

		top.setLayout(gridLayout);


		org.eclipse.swt.layout.GridData gridData1 =
			new org.eclipse.swt.layout.GridData();

		gridData1.grabExcessHorizontalSpace = true;

		gridData1.horizontalAlignment =
			org.eclipse.swt.layout.GridData.FILL;

		gridData1.grabExcessVerticalSpace = true;

		gridData1.verticalAlignment =
			org.eclipse.swt.layout.GridData.FILL;

		// The hints give the area a preferred size of 480 by 300 pixels, so a long statement wraps
		// at that width instead of widening the dialog.
		gridData1.widthHint = 480;
		gridData1.heightHint = 300;

		// WRAP with V_SCROLL and no H_SCROLL: lines break at the area's width and overflow scrolls
		// vertically.
		org.eclipse.swt.widgets.Text statement = new Text(top, SWT.MULTI | SWT.WRAP
				| SWT.V_SCROLL); 

		statement.setText(msg);
		statement.setLayoutData(gridData1);

		WorkbenchHelp.setHelp(
			statement,
			"com.ibm.etools.subuilder.showsql_statement");


		return top;

	}
	
	/**
	 * Replaces the default OK/Cancel pair; CANCEL_ID routes the press to cancelPressed, so open()
	 * returns Window.CANCEL.
	 */
	protected void createButtonsForButtonBar(org.eclipse.swt.widgets.Composite parent) {

		// close
		btnClose =
			createButton(
				parent,
				org.eclipse.jface.dialogs.IDialogConstants.CANCEL_ID,
				org.eclipse.jface.dialogs.IDialogConstants.CLOSE_LABEL,
				false);
	}

}
