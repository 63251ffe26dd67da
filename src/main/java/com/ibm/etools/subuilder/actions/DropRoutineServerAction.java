package com.ibm.etools.subuilder.actions;

import com.ibm.db2.tools.dev.dc.cm.model.DB2Version;
import com.ibm.db2.tools.dev.dc.cm.obj.SPMgr;
import com.ibm.db2.tools.dev.dc.cm.obj.UDFMgr;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rsc.RSCPlugin;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.sqlmodel.SQLModelPlugin;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Drops the selected routines on the server through the stored procedure or UDF manager.
 */
public class DropRoutineServerAction extends SUBuilderAction {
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
public DropRoutineServerAction() {
	super(SUBuilderPlugin.getString("DATAVIEW_POPUP_ROUTINE_DROP"), CHECKDB2|MULTISELECT);
	setImageDescriptor(((RSCCoreUIPlugin) RSCPlugin.getRSCPlugin()).getImageDescriptor("delete"));
	selectionVector = new Vector();
}
/**
 * Run the selected action.
 */
public void run() {
	Object obj = SUBuilderUtilityImpl.getSelection(getStructuredSelection());

	if (obj instanceof RLRoutine) {
		RLRoutine sp;
		// A copy is iterated so selection updates during processing cannot change the loop.
		Vector rts = (Vector)selectionVector.clone();

		for (int i = 0; i < rts.size(); i++) {
			sp = (RLRoutine)rts.elementAt(i);
			// Each routine goes to the manager of its own type.
			if (sp instanceof RLStoredProcedure) {
				SPMgr spMgr = (SPMgr) SPMgr.getInstance();
				boolean isDB390 = new DB2Version(SUBuilderUtilityImpl.getRLDBConnection(sp)).isDB390();
				if (spMgr.processAction("DROP",
				                    sp))
					finalizeDrop(sp, isDB390);
			}
			if (sp instanceof RLUDF) {
				UDFMgr udfMgr = (UDFMgr) UDFMgr.getInstance();
				if (udfMgr.processAction("DROP",
				                     sp))
					finalizeDrop(sp, true);
	        }
			
		}
	}
}
/**
 * Determine whether a stored procedure is currently selected in the navigator view.
 */
public boolean updateSelection(IStructuredSelection loSel) {
	// Cleared first so a rejected selection leaves nothing to drop.
	selectionVector.removeAllElements();

	if (!super.updateSelection(loSel)) {
		return false;
	}

	Object selObj;
	boolean onlyStoredProcedures = true;

	Iterator itSel = this.getSelectedNonResources().iterator();
	if (itSel.hasNext())
		onlyStoredProcedures = true;

	else
		onlyStoredProcedures = false;

	while (itSel.hasNext()) {

		selObj = itSel.next();

		// Any non-routine disables the action, but the remaining routines are still collected.
		if (!(selObj instanceof RLRoutine)) {
			onlyStoredProcedures = false;
			continue;
		}

		// Don't add the routine if its parent folder has been selected:

		RLRoutine sp = (RLRoutine) selObj;
		
		String fName =
			SQLModelPlugin.getDocumentPath(
				sp.refResource());
		if (!parentFolderSelected(fName)) {
			if ((!selectionVector.contains(sp.getSchema()))
				&& (!selectionVector.contains(sp.getSchema().getDatabase()))) {
				selectionVector.addElement(sp);
			}
		}
	}
	return onlyStoredProcedures;
}
/**
 * Check to see if any parent folder is selected.
 */
private boolean parentFolderSelected(String folderPath) {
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
 * The routine leaves its schema's list only when the flag is true; a null schema is ignored.
 */
public void finalizeDrop(RLRoutine sp, boolean isDB2ZOSorUDF) {
	// Remove the routine from its schema:
	if (isDB2ZOSorUDF) {
		RDBSchema schema = sp.getSchema();
		if (schema != null) {
			schema.getRoutines().remove(sp);
		}
	}
}

public void finalizeDrop(RLStoredProcedure sp, boolean isDB2ZOSorUDF) {
	// Refer to generic implementation on this class
	finalizeDrop((RLRoutine)sp, isDB2ZOSorUDF);
}

public void finalizeDrop(RLUDF udf, boolean isDB2ZOSorUDF) {
	// Refer to generic implementation on this class
	finalizeDrop((RLRoutine)udf, isDB2ZOSorUDF);
}

}
