/*
 * Opens a selected routine in an editor. run scans the selected non-resource items: each routine
 * that fails the plugin's type check gets an error in the output view, and the last routine that
 * passes becomes the one opened. For that routine it picks an editor id from the routine's type
 * and language. It then gives the shared SUBuilderEditMgr the editor id, the workbench page, the
 * in-project flag and, for Java, whether the source file name was reset. Finally it makes sure the
 * database has a connection and hands the routine to ComponentMgr as "EDIT_OBJECT".
 * updateSelection must run first, since it captures the page that run passes on.
 */
package com.ibm.etools.subuilder.actions;

import com.ibm.db2.tools.dev.dc.cm.ComponentMgr;
import com.ibm.db2.tools.dev.dc.cm.mgr.EditMgr;
import com.ibm.db2.tools.dev.dc.mri.MsgResources;
import com.ibm.etools.outputview.OutputItem;
import com.ibm.etools.outputview.OutputViewAPI;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rsc.RSCPlugin;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.adapter.OutputViewAdapter;
import com.ibm.etools.subuilder.editor.SUBuilderEditMgr;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * This class implements the action that opens the selected routine in its editor.
 */
public class OpenRoutineAction extends SUBuilderAction {

	/**
	 * Constant for copyright.
	 */
	public static final String copyright =
		"Licensed Materials -- Property of IBM\n(c) Copyright International Business Machines Corporation, 2002 - All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * The active page captured by updateSelection and passed to the edit manager in run.
	 */
	IWorkbenchPage wbPage = null;
	/**
	 * The routine being opened; set in run and read by setEditorID.
	 */
	RLRoutine routine;
	/**
	 * Stays null until setEditorID matches a stored procedure or a UDF.
	 */
	protected String editorID = null;
	/**
	 * Cleared by updateSelection, and set in run to the last selected routine that passed
	 * validation.
	 */
	protected Object selectedObj;

	/**
	 * Creates an Open Action.
	 */
	public OpenRoutineAction() {
		super(SUBuilderPlugin.getString("DATAVIEW_POPUP_ROUTINE_OPEN"), CHECKDB2|CHECKTYPE); //$NON-NLS-1$
		setImageDescriptor(((RSCCoreUIPlugin) RSCPlugin.getRSCPlugin()).getImageDescriptor("open")); //$NON-NLS-1$		
		setToolTipText(
			SUBuilderPlugin.getString("OPENACTION_TOOLTIP")); //$NON-NLS-1$
	}

	public Object getSelectedObject() {
		return selectedObj;
	}

	/**
	 * Check to see if a routine has been selected.  If so then open it in an editor.
	 */
	public void run() {
		try {
			boolean selected = false;
			// selectedObj ends as the last routine in the selection that passed validation;
			// selected is true if any routine passed.
			Iterator itSel = this.getSelectedNonResources().iterator();
			while (itSel.hasNext()) {
				Object selObj = itSel.next();
				if (selObj instanceof RLRoutine) {
					if (!SUBuilderPlugin.getPlugin().validateObjectType(selObj)) {
						// display the error message and stop processing
						RLRoutine rlroutine = (RLRoutine) selObj;
						String[] args = { rlroutine.getName()};						
						OutputViewAPI oAPI = OutputViewAPI.getInstance();
						String uId = OutputViewAdapter.getUniqueId(rlroutine);
						// An existing error entry with this id and type 31 is reused, so repeated
						// failures for one routine share a single output item.
						OutputItem oItem =
							oAPI.findOutputItem(uId, 31);
						if (oItem == null) {
							oItem =
								new OutputItem(
									IStatus.ERROR,
									31,
									rlroutine.getName(),
									uId);
							oAPI.addOutputItem(oItem, true);
						}
						oAPI.showMessage(
							oItem,
							MsgResources.get(113, (Object[])args),
							true);
					} else {
						selectedObj = selObj;
						selected = true;
					}
				}
			}
			// When no routine passed validation, nothing is opened; errors shown above are the
			// only result.
			if (selected) {
				routine = (RLRoutine) selectedObj;
				setEditorID();
				((SUBuilderEditMgr) EditMgr.getInstance()).setEditorID(
					getEditorID());
				((SUBuilderEditMgr) EditMgr.getInstance()).setRoutineInProject(
					true);
				((SUBuilderEditMgr) EditMgr.getInstance()).setWorkbenchPage(
					wbPage);

				// For Java routines, a source file name that lies in the plugin location is unset
				// and marked as changed, another set file name is marked unchanged, and an unset
				// or null name is marked changed.
				if (routine.getLanguage().equalsIgnoreCase("Java")) { //$NON-NLS-1$
					String fileName =
						((RLSource) routine.getSource().get(0)).getFileName();
					if (((RLSource) routine.getSource().get(0)).isSetFileName()
						&& fileName != null) {
						if (new SUBuilderUtilityImpl()
							.isJavaSourceInPluginLocation(fileName)) {
							((RLSource) routine.getSource().get(0))
								.unsetFileName();
							((SUBuilderEditMgr) EditMgr.getInstance())
								.setFileNameChanged(true);
						} else {
							((SUBuilderEditMgr) EditMgr.getInstance())
								.setFileNameChanged(false);
						}
					} else {
						((SUBuilderEditMgr) EditMgr.getInstance())
							.setFileNameChanged(true);
					}
				}

				// When the database has no live connection, a connection is requested for it
				// before the routine is handed to the editor.
				if (routine
					.getSchema()
					.getDatabase()
					.getRlCon() == null) {
					SUBuilderUtilityImpl.getRDBConnection(
						null,
						routine.getSchema().getDatabase());
				}

				ComponentMgr.getInstance().processAction(
					"EDIT_OBJECT",
					routine);
			}
		} catch (Exception e) {
			// Any exception during validation, editor setup or opening is only logged.
			SUBuilderPlugin.getPlugin().writeLog(
				IStatus.ERROR,
				0,
				e.getMessage(),
				e);
		}
	}

	/**
	 * Java routines of either kind get the JDT compilation unit editor, and any other language
	 * gets the SP or UDF routine editor; a routine that is neither type leaves the previous id in
	 * place.
	 */
	protected void setEditorID() {
		// Both checks ignore the case of the language.
		if (routine instanceof RLStoredProcedure) {
			if (!routine.getLanguage().equalsIgnoreCase("Java")) //$NON-NLS-1$
				editorID = "com.ibm.etools.subuilder.editor.RoutineEditor.sp"; //$NON-NLS-1$
			else
				editorID = "org.eclipse.jdt.ui.CompilationUnitEditor"; //$NON-NLS-1$
		}
		if (routine instanceof RLUDF) {
			if (!routine.getLanguage().equalsIgnoreCase("Java")) //$NON-NLS-1$
				editorID = "com.ibm.etools.subuilder.editor.RoutineEditor.udf"; //$NON-NLS-1$
			else
				editorID = "org.eclipse.jdt.ui.CompilationUnitEditor"; //$NON-NLS-1$
		}
	}

	public String getEditorID() {
		return editorID;
	}

	protected RLRoutine getRoutine() {
		return routine;
	}

	/**
	 * Returns true if the action should be enabled.
	 */
	public boolean updateSelection(IStructuredSelection loSel) {

		// Each selection change resets the chosen routine and captures the current active page;
		// the superclass check alone decides whether the action is enabled.
		selectedObj = null;
		wbPage =
			PlatformUI
				.getWorkbench()
				.getActiveWorkbenchWindow()
				.getActivePage();

		if (!super.updateSelection(loSel)) {
			return false;
		}
		return true;

	}
}
