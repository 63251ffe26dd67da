/*
 * Server-routine properties popup action that is never enabled, since updateSelection always
 * returns false; its run only asks the utility class for the selected element and discards the
 * result.
 */
package com.ibm.etools.subuilder.actions;

import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import org.eclipse.jface.viewers.IStructuredSelection;

public class PropertyRoutineServerAction extends SUBuilderAction {

	public static final String copyright = "(c) Copyright Example Vendor 2002.";
		
	public PropertyRoutineServerAction() {
		super(SUBuilderPlugin.getString("DATAVIEW_POPUP_ROUTINE_PROPERTIES"), CHECKDB2|CHECKTYPE);
	}
	
	public void run() {
		SUBuilderUtilityImpl.getSelection(getStructuredSelection());
	}

	/**
	 * The action is never enabled.
	 */
	public boolean updateSelection(IStructuredSelection selection) {
		return false;
	}
	
}
