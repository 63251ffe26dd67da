/*
 * Deletes the selected routines from the local model. updateSelection fills selectionVector with
 * the selected routines, leaving out any routine whose schema, database or folder resource is also
 * in the vector; it returns true only if every non-resource item is a routine. run works through a
 * copy of that vector, asks for confirmation, removes each routine from the model trackers and
 * deletes its resource. It then drops the routine from its schema, saves the schema and reports
 * each deletion in the output view, so updateSelection must have run before run.
 */
package com.ibm.etools.subuilder.actions;

import com.ibm.db2.tools.dev.dc.cm.model.ModelTracker;
import com.ibm.db2.tools.dev.dc.cm.model.ModelUtil;
import com.ibm.db2.tools.dev.dc.mri.MsgResources;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.outputview.OutputItem;
import com.ibm.etools.outputview.OutputViewAPI;
import com.ibm.etools.rdblib.RDBPlugin;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rsc.RSCPlugin;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.rsc.core.ui.util.RSCCoreUIUtil;
import com.ibm.etools.sqlmodel.SQLModelPlugin;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.adapter.OutputViewAdapter;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;

public class DeleteRoutineAction extends SUBuilderAction {
	/**
	 * Constant for copyright.
	 */
	public static final String copyright = "(c) Copyright IBM Corporation 2002."; //$NON-NLS-1$

	/**
	 * A vector representing the current selection.
	 */
	private Vector selectionVector;
/**
 * Constructor for the action.
 */
public DeleteRoutineAction() {
	super(SUBuilderPlugin.getString("DATAVIEW_POPUP_ROUTINE_DELETE"), CHECKDB2|MULTISELECT);
	setImageDescriptor(((RSCCoreUIPlugin) RSCPlugin.getRSCPlugin()).getImageDescriptor("delete"));
	// Filled only by updateSelection and read by run and parentFolderSelected.
	selectionVector = new Vector();
}
/**
 * Run the selected action.
 */
public void run() {
	// The single selected object only decides whether deletion proceeds; the routines actually
	// deleted come from the vector.
	Object obj = SUBuilderUtilityImpl.getSelection(getStructuredSelection());

	if (obj instanceof RLRoutine) {
		RLRoutine sp;
		String[] args = new String[1];
		OutputItem oItem = null;
		OutputViewAPI oAPI = OutputViewAPI.getInstance();
		String uId = "";
		// The loop uses a copy, so a selection change that refills selectionVector while a
		// confirmation dialog is open does not alter the routines being deleted.
		Vector rts = (Vector)selectionVector.clone();

		// Starting at 0 ensures the first routine is always confirmed.
		int response = 0;
		for (int i = 0; i < rts.size(); i++) {
			sp = (RLRoutine)rts.elementAt(i);
			// 1 answers for all remaining routines, 2 skips this one, -1 and 3 cancel
			if (response != 1) {
				response =
					RSCCoreUIUtil.confirmDeleteDialog(sp);

				if (response == -1 || response == 3) {
					break;
				} else if (response == 2) {
					continue;
				}
			}
			// An output entry is created and added before the deletion steps, so it exists even if
			// a later step throws.
			uId = OutputViewAdapter.getUniqueId(sp);
			oItem =
				new OutputItem(
					1,
					32,
					sp.getName(),
					uId);
			oAPI.addOutputItem(oItem, false);

			try {
				// The resource and schema are read before the routine is taken out of the model,
				// so both are still at hand for the deletion and the save.
				Resource resource = sp.refResource();
				RDBSchema schema = sp.getSchema();

				ModelTracker.removeObject(sp);
				ModelUtil.removeObject(sp);
				
				RSCCoreUIUtil.deleteResource(resource);
				
				schema.getRoutines().remove(sp);
									
								
				if (schema != null) {
					RDBPlugin.save(schema.refResource());
				}

				// The message names the routine by its string form: text 99 is used for a UDF and
				// 98 for any other routine.
				args[0] = sp.toString();

				// Status 2 and the message are applied only after every deletion step has
				// succeeded.
				oItem.setStatus(2);
				oAPI.showMessage(
					oItem,
					MsgResources.get(
						(sp instanceof RLUDF)
							? 99
							: 98,
						(Object[]) args),
					false);
			} catch (Exception e) {
				// A failure is logged and the loop moves on, so one bad routine does not stop the
				// rest from being deleted.
				SUBuilderPlugin.getPlugin().writeLog(
					IStatus.ERROR,
					0,
					e.getMessage(),
					e);
			}
		}
	}
}
/**
 * Check to see if any parent folder is selected.
 */
private boolean parentFolderSelected(String folderPath) {
	// Looks up the workspace member at the given path and returns true only when that exact
	// resource object is in selectionVector; a path with no member gives false.
	IResource resource;

	resource =
		SUBuilderPlugin.getPlugin().getWorkspace().getRoot()
			.findMember(folderPath);
	if (resource != null) {
		return selectionVector.contains(resource);
	} else {
		return false;
	}
}
/**
 * Override the updateSelection() method to make sure the selection is valid.
 */
public boolean updateSelection(IStructuredSelection loSel) {

	// The vector is cleared first, so when the superclass check fails, run finds nothing left from
	// an earlier selection.
	selectionVector.removeAllElements();

	if (!super.updateSelection(loSel)) {
		return false;
	}

	boolean onlyStoredProcedures = true;
	Object selObj;

	Iterator itSel = this.getSelectedNonResources().iterator();
	// An empty set of non-resource items disables the action.
	if (itSel.hasNext())
		onlyStoredProcedures = true;

	else
		onlyStoredProcedures = false;

	while (itSel.hasNext()) {

		selObj = itSel.next();

		// A non-routine item disables the action, but the loop goes on, so the routines are still
		// collected.
		if (!(selObj instanceof RLRoutine)) {
			onlyStoredProcedures = false;
			continue;
		}

		// Don't add the routine if its parent folder has been selected:

		RLRoutine routine = (RLRoutine) selObj;
		
		String fName =
			SQLModelPlugin.getDocumentPath(
				routine.refResource());
		if (!parentFolderSelected(fName)) {
			// A routine whose schema or database object is already in the vector is left out.
			if ((!selectionVector.contains(routine.getSchema()))
				&& (!selectionVector.contains(routine.getSchema().getDatabase()))) {
				selectionVector.addElement(routine);
			}
		}
	}
	// True only when at least one non-resource item was selected and all of them are routines.
	return onlyStoredProcedures;
}
}
