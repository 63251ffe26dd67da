/*
 * Popup action that runs a server routine. run gets an RLDBConnection for the routine's database
 * through the utility class and sets the DC folder in its server form. It opens the RunRoutineMgr
 * view in RUN mode when Utility.isConnectionOK accepts the connection. Otherwise it reports the
 * connection name in a new output item.
 */
package com.ibm.etools.subuilder.actions;

import com.ibm.db2.tools.dev.dc.mri.MsgResources;
import com.ibm.db2.tools.dev.dc.util.Utility;
import com.ibm.etools.outputview.OutputItem;
import com.ibm.etools.outputview.OutputViewAPI;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.adapter.OutputViewAdapter;
import com.ibm.etools.subuilder.mgr.RunRoutineMgr;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Implementation class of Run ACTION for server routines
 */
public class RunRoutineServerAction extends SUBuilderAction {

	public static final String copyright = "(c) Copyright Example Vendor 2002.";

	public RunRoutineServerAction() {
		super(SUBuilderPlugin.getString("DATAVIEW_POPUP_ROUTINE_RUN"), CHECKDB2); //$NON-NLS-1$
		setImageDescriptor(SUBuilderPlugin.getPlugin().getImageDescriptor("run")); //$NON-NLS-1$
	}
	
	public void run() {
		RLRoutine routine = (RLRoutine) SUBuilderUtilityImpl.getSelection(getStructuredSelection());
		// The connection is requested through the utility class from the database, rather than
		// read from the database's own RL connection as the local run action does.
		RLDBConnection connection = SUBuilderUtilityImpl.getRLDBConnection(routine.getSchema().getDatabase());
		
		SUBuilderUtilityImpl.setDCFolder(routine, true);
		
		// Check if able to connect
		if (Utility.isConnectionOK(connection)) 
			RunRoutineMgr.getInstance().showView(SUBuilderPlugin.getPlugin().getWorkbench().getActiveWorkbenchWindow().getShell(), "RUN", routine);
		else {
			Object[] parms = new Object[1];
			parms[0] = connection.getName();
	  							
			OutputViewAPI oviewapi = OutputViewAPI.getInstance();
			OutputItem item = new OutputItem(4, 20, routine.getName(), OutputViewAdapter.getUniqueId(routine));
			oviewapi.addOutputItem(item, true);
			oviewapi.showMessage(item, MsgResources.get(5, parms), true);			
		}
	}

	/**
	 * Update selection for RunRoutineServerAction
	 */
	public boolean updateSelection(IStructuredSelection sel) {
		// Only the superclass checks apply; unlike the local run action there is no dirty-state
		// test.
		return super.updateSelection(sel);
	}

}
