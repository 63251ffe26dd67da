/*
 * Popup action that runs a local routine. run resolves a database connection for the selected
 * routine and sets its DC folder. It then either opens the RunRoutineMgr view in RUN mode or, when
 * no connection is obtained, writes a message naming the connection into a new output item.
 * updateSelection adds to the superclass checks that the single selected element is a routine with
 * no pending changes.
 */
package com.ibm.etools.subuilder.actions;

import com.ibm.db2.tools.dev.dc.mri.MsgResources;
import com.ibm.etools.outputview.OutputItem;
import com.ibm.etools.outputview.OutputViewAPI;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.adapter.OutputViewAdapter;
import com.ibm.etools.subuilder.mgr.RunRoutineMgr;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import org.eclipse.jface.viewers.IStructuredSelection;

/*
 * Implementation class of RUN ACTION for local routines
 */
public class RunRoutineAction extends SUBuilderAction {

	public static final String copyright = "(c) Copyright Example Vendor 2002.";

	public RunRoutineAction() {
		super(SUBuilderPlugin.getString("DATAVIEW_POPUP_ROUTINE_RUN"), CHECKDB2); //$NON-NLS-1$
		setImageDescriptor(SUBuilderPlugin.getPlugin().getImageDescriptor("run")); //$NON-NLS-1$
	}  	
  	
	public void run() {				
		
		RLRoutine rlroutine = (RLRoutine) SUBuilderUtilityImpl.getSelection(getStructuredSelection());
		RLDBConnection connection = rlroutine.getSchema().getDatabase().getRlCon();
		
		// A null result is taken to mean the connection could not be made and selects the message
		// branch.
		RDBConnection rdbConnection =  SUBuilderUtilityImpl.getRDBConnection(connection, rlroutine.getSchema().getDatabase());
		
		SUBuilderUtilityImpl.setDCFolder(rlroutine);
		  		
		// Check if able to connect
		if ( rdbConnection != null ) {		
			RunRoutineMgr.getInstance().showView(SUBuilderPlugin.getPlugin().getWorkbench().getActiveWorkbenchWindow().getShell(), "RUN", rlroutine);
		} 
		else {
			Object[] parms = new Object[1];
			parms[0] = connection.getName();
	  							
			OutputViewAPI oviewapi = OutputViewAPI.getInstance();
			// A new output item is added on every failure; no existing item is looked up for
			// reuse.
			OutputItem item = new OutputItem(4, 20, rlroutine.getName(), OutputViewAdapter.getUniqueId(rlroutine));
			oviewapi.addOutputItem(item, true);
			oviewapi.showMessage(item, MsgResources.get(5, parms), true);			
		}
	}

	/**
	 * Update selection for RunRoutineAction
	 */
	public boolean updateSelection(IStructuredSelection sel) {
		
		if (!super.updateSelection(sel)) {	// check selection
			return false;
		}
		
		Object element = SUBuilderUtilityImpl.getSelection(getStructuredSelection());
		// Both isDirty and isDirtyDDL must be false, so a routine with pending edits or pending
		// DDL changes cannot be run.
		if (element instanceof RLRoutine && !((RLRoutine)element).isDirty() && !((RLRoutine)element).isDirtyDDL())
			return true;
		
		return false;
	}
}
