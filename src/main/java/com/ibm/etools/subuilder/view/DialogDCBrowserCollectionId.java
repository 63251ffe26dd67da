/*
 * Lets the user pick a DB2 collection ID from a single-column table. display(Vector) must run
 * before open(): it loads the IDs once through a shared connection of the routine's database and
 * caches them in existID. It also finds the index of the candidate ID passed in, which
 * createDialogArea later uses to fill the table and preselect a row. Clicking a row stores its
 * text in result and closes with OK at once; Cancel clears result and sets the flag that
 * isCancelled reports.
 */
package com.ibm.etools.subuilder.view;

import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.db2.tools.dev.dc.svc.util.ConService;
import com.ibm.db2.tools.dev.dc.svc.util.DbUtil;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.help.WorkbenchHelp;

public class DialogDCBrowserCollectionId extends Dialog {

	public static final String copyright = "Licensed Materials -- Property of IBM\n(c) Copyright International Business Machines Corporation, 2002 - All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Connection of the routine's database; a shared connection is held from it only while the IDs
	 * are queried.
	 */
	private RLDBConnection connection;
	protected String result;
	protected org.eclipse.swt.widgets.Table tblCollID;
	/**
	 * IDs read from the database, or null until display() succeeds; once set, later display()
	 * calls reuse it without querying again.
	 */
	protected Vector existID;
	protected org.eclipse.swt.widgets.Shell shell;
	/**
	 * Row to preselect; display() sets it to the candidate's index or -1, and createDialogArea
	 * turns -1 into 0.
	 */
	protected int selectionIndex;
	protected boolean cancel = false;

	public DialogDCBrowserCollectionId(
		org.eclipse.swt.widgets.Shell shell,
		RLRoutine routine) {
		super(shell);
		this.shell = shell;
		connection =
			routine.getSchema().getDatabase().getRlCon();
		// Starts empty so getResult() returns "" rather than null before any choice or
		// preselection.
		result = new String();
	}

	/**
	 * @see org.eclipse.jface.window.Window#configureShell(Shell)
	 */
	protected void configureShell(org.eclipse.swt.widgets.Shell shell) {
		super.configureShell(shell);
		shell.setText(CMResources.getString(514));
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(
		org.eclipse.swt.widgets.Composite parent) {

		org.eclipse.swt.widgets.Composite top =
			(org.eclipse.swt.widgets.Composite) super.createDialogArea(
				parent);

		WorkbenchHelp.setHelp(top, "com.ibm.etools.subuilder.colliddialog_default");

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		top.setLayout(gridLayout);

		GridData gridData = new GridData();
		org.eclipse.swt.widgets.Label label =
			new org.eclipse.swt.widgets.Label(top, org.eclipse.swt.SWT.NONE);
		label.setText(CMResources.getString(515));
		label.setLayoutData(gridData);

		GridData gridData1 = new GridData();
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.horizontalAlignment = GridData.FILL;
		gridData1.grabExcessVerticalSpace = true;
		gridData1.verticalAlignment = GridData.FILL;

		TableLayout tableLayout =
			new TableLayout();
		ColumnWeightData columnLayoutData =
			new ColumnWeightData(1, true);
		// A single weighted column lets the table layout give that column the table's width;
		// setWidth(100) below is only its starting width.
		tableLayout.addColumnData(columnLayoutData);	

		tblCollID =
			new org.eclipse.swt.widgets.Table(
				top,
				org.eclipse.swt.SWT.SINGLE
					| org.eclipse.swt.SWT.BORDER
					| org.eclipse.swt.SWT.FULL_SELECTION
					| org.eclipse.swt.SWT.V_SCROLL);
		tblCollID.setLinesVisible(true);
		tblCollID.setHeaderVisible(true);
		tblCollID.setLayoutData(gridData1);
		tblCollID.setLayout(tableLayout);

		org.eclipse.swt.widgets.TableColumn tableColumn =
			new org.eclipse.swt.widgets.TableColumn(
				tblCollID,
				org.eclipse.swt.SWT.NONE);
		tableColumn.setText(
			CMResources.getString(513));
		tableColumn.setWidth(100);


		WorkbenchHelp.setHelp(
			tblCollID,
			"com.ibm.etools.subuilder.collid_table");

		tblCollID.addListener(org.eclipse.swt.SWT.Selection, new Listener() {
			public void handleEvent(org.eclipse.swt.widgets.Event e) {
				// Any selection, even a single click, copies the row's first cell into result and
				// ends the dialog as if OK were pressed.
				result = tblCollID.getItem(tblCollID.getSelectionIndex()).getText(0);
				okPressed();
			}
		});

		// Rows exist only if display() loaded the IDs before the dialog was opened; otherwise the
		// table stays empty and result stays "".
		if (existID != null) {
			tblCollID.removeAll();
			Enumeration e = existID.elements();
			while (e.hasMoreElements()) {
				org.eclipse.swt.widgets.TableItem ti = new org.eclipse.swt.widgets.TableItem(tblCollID, org.eclipse.swt.SWT.NONE);
				ti.setText(0, (String) e.nextElement());
			}
			// Once all rows exist: a negative index, meaning no match was found, falls back to the
			// first row. So whenever rows exist, one is selected and copied into result.
			if (existID != null && !(existID.size() == 0)) {
				if (selectionIndex < 0){
					selectionIndex = 0;
				}
				tblCollID.setSelection(selectionIndex);
				result = tblCollID.getItem(selectionIndex).getText(0);
			}
		}
		return top;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	public void okPressed() {
		// Set here as well because the row listener also closes the dialog through this method.
		cancel=false;
		super.okPressed();
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
	 */
	public void cancelPressed() {
		// Cancel discards any preselected or clicked value, so callers see "" together with
		// isCancelled() true.
		result = "";
		cancel=true;
		super.cancelPressed();
	}
	
	public String getResult(){
		return result;
	}
	
	public boolean isCancelled(){
		return cancel;
	}

	/**
	 * Method display.
	 * @param existVector 
	 * @return boolean
	 */
	public boolean display(Vector existVector){
		Connection con = null;
		// Only the first call queries; a failed query leaves existID null, so the next call tries
		// again.
		if (existID == null){//entry to DC panel
			try{
				con = ConService.holdSharedConnection(connection);
				existID = DbUtil.getCollids(con);
				ConService.releaseConnection(connection, con);
				
			} catch (Exception e) {  
				// The error is shown in a message box and not rethrown, so display() still goes on
				// to compute its return value.
				ConService.checkException(e, connection, con);
				org.eclipse.swt.widgets.MessageBox msg = new org.eclipse.swt.widgets.MessageBox(shell,org.eclipse.swt.SWT.ICON_ERROR | org.eclipse.swt.SWT.OK);
				msg.setMessage(e.toString());
				msg.setText(SUBuilderPlugin.getString("COLLID_BROWSE_ERRORMSG_HEADLINE"));
				msg.open();
			}	
		}
		if (existVector != null){
			// Only the first element is the candidate, matched exactly against the loaded IDs.
			// Example: candidate "B" with IDs [A, B, C] gives selectionIndex 1, and display
			// returns true.
			String checkCollid = (String)existVector.firstElement();
			selectionIndex = -1;
			// A blank value, or no IDs loaded, keeps selectionIndex at -1, so display returns false
			// and the first row (if any) is preselected.
			if (!checkCollid.trim().equals("") && existID != null) {
				for (int n=0; n<existID.size();n++){
					if (checkCollid.equals((String)existID.elementAt(n))){
						selectionIndex = n;
						// Setting n to the size ends the loop at the first match, so with
						// duplicate IDs the earliest one is chosen.
						n = existID.size();
					}
				}
			}
		}
		if (selectionIndex > -1){
			return true;
		} else {
			return false;	
		}
	}
}
