/*
 * Popup action that opens the RunRoutineMgr view in RUN_SETTINGS mode for the selected routine,
 * with enablement left entirely to the superclass.
 */
package com.ibm.etools.subuilder.actions;

import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.mgr.RunRoutineMgr;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import org.eclipse.jface.viewers.IStructuredSelection;

public class RunSettingsRoutineAction extends SUBuilderAction {

	public static final String copyright = "(c) Copyright Example Vendor 2002.";

	public RunSettingsRoutineAction() {
		super(SUBuilderPlugin.getString("DATAVIEW_POPUP_ROUTINE_RUNSETTINGS"), CHECKDB2); //$NON-NLS-1$
		setImageDescriptor(SUBuilderPlugin.getPlugin().getImageDescriptor("run_settings")); //$NON-NLS-1$
	}
  	
	public void run() {
		
		// The constructor passes only CHECKDB2, so the superclass skips type validation before
		// this cast; it still limits the selection to one element.
		RLRoutine rlroutine = (RLRoutine) SUBuilderUtilityImpl.getSelection(getStructuredSelection());
		RunRoutineMgr.getInstance().showView(SUBuilderPlugin.getPlugin().getWorkbench().getActiveWorkbenchWindow().getShell(), "RUN_SETTINGS", rlroutine);
		
	}

	/**
	 * Update selection for RunSettingsRoutineAction
	 */
	public boolean updateSelection(IStructuredSelection sel) {
		return super.updateSelection(sel);
	
	}
}
