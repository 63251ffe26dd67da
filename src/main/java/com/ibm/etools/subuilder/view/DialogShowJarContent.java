/*
 * Modal, resizable dialog that lists the strings of a caller's vector, one per line, under a title
 * built from a resource string with the JAR name filled in. Its only button is Close, wired to
 * CANCEL_ID, so pressing it makes open() return Window.CANCEL.
 */
package com.ibm.etools.subuilder.view;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.help.WorkbenchHelp;

public class DialogShowJarContent extends org.eclipse.jface.dialogs.Dialog {
	public static final String copyright =
		"(c) Copyright IBM Corporation 2002.";

	org.eclipse.swt.widgets.Button btnClose;
	String jarname;
	/**
	 * Must be non-null and hold only Strings; createDialogArea iterates it without checks, in the
	 * vector's order.
	 */
	Vector javafiles;

	public DialogShowJarContent(
		org.eclipse.swt.widgets.Shell shell,
		String jarname,
		Vector javafiles) {

		super(shell);
		this.jarname = jarname;
		this.javafiles = javafiles;
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(Shell)
	 */
	protected void configureShell(org.eclipse.swt.widgets.Shell shell) {
		super.configureShell(shell);
		shell.setText(
			com.ibm.db2.tools.dev.dc.mri.CMResources.getString(
				643,
				new Object[] { jarname }));
	}

	public int open() {
		// The style has to be widened before super.open(), because the shell is created inside
		// that call and takes its style then.
		setShellStyle(getShellStyle() | org.eclipse.swt.SWT.RESIZE);
		return super.open();
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(
		org.eclipse.swt.widgets.Composite parent) {

		org.eclipse.swt.widgets.Composite top =
			(org.eclipse.swt.widgets.Composite) super.createDialogArea(
				parent);

		WorkbenchHelp.setHelp(top, "jarcontentdialog_default");
		org.eclipse.swt.layout.GridLayout gridLayout =
			new org.eclipse.swt.layout.GridLayout();
		gridLayout.numColumns = 1;
		top.setLayout(gridLayout);

		org.eclipse.swt.layout.GridData gridData1 =
			new org.eclipse.swt.layout.GridData();
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.horizontalAlignment = org.eclipse.swt.layout.GridData.FILL;
		gridData1.grabExcessVerticalSpace = true;
		gridData1.verticalAlignment = org.eclipse.swt.layout.GridData.FILL;

		// MULTI allows several entries to be highlighted, and V_SCROLL lets a long list scroll
		// inside the cell that fills the dialog.
		org.eclipse.swt.widgets.List jarContent =
			new org.eclipse.swt.widgets.List(
				top,
				org.eclipse.swt.SWT.MULTI
					| org.eclipse.swt.SWT.BORDER
					| org.eclipse.swt.SWT.V_SCROLL);
		jarContent.setLayoutData(gridData1);

		Iterator iter = javafiles.iterator();
		while (iter.hasNext()) {
			jarContent.add((String) iter.next());
		}

		return top;
	}

	protected void createButtonsForButtonBar(org.eclipse.swt.widgets.Composite parent) {
		// Replaces the default OK/Cancel pair with one Close button; CANCEL_ID routes the press to
		// cancelPressed.
		btnClose =
			createButton(
				parent,
				org.eclipse.jface.dialogs.IDialogConstants.CANCEL_ID,
				org.eclipse.jface.dialogs.IDialogConstants.CLOSE_LABEL,
				false);
	}

}
