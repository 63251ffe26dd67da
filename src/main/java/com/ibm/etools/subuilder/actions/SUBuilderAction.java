package com.ibm.etools.subuilder.actions;

import com.ibm.etools.subuilder.SUBuilderPlugin;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * 
 * Extension for new popup menu actions
 */
public abstract class SUBuilderAction extends SelectionListenerAction {

	public static final String copyright = "(c) Copyright Example Vendor 2002.";

	/**
	 * Bit flags for the constructor, combined with |, e.g. CHECKDB2|CHECKTYPE is 0x3.
	 */
	public static final int CHECKDB2	= 0x1;
	public static final int CHECKTYPE	= 0x2;
	public static final int MULTISELECT	= 0x4;

	private boolean checkDB2 = true;
	private boolean checkType = true;
	private boolean multiselect = false;

	private boolean showmsg = true;

	/**
	 * Creates the action with the given label and check flags.
	 */
	public SUBuilderAction(String label, int flags) {
		super(label);
		// Each flag is tested on its own, so an omitted bit turns that check off.
		checkDB2 = (flags & CHECKDB2) == CHECKDB2;
		checkType = (flags & CHECKTYPE) == CHECKTYPE;
		multiselect = (flags & MULTISELECT) == MULTISELECT;
	}
	
	/**
	 * Creates the action with DB2 and type checks and single selection.
	 */
	public SUBuilderAction(String label) {
		super(label);
		checkDB2 = true;
		checkType = true;
		multiselect = false;
	}

	/**
	 * Does nothing by default.
	 */
	public void run() {
	
	}

  	/**
	 * Update selection for all routine actions
	 */
	public boolean updateSelection(IStructuredSelection sel) {
	
		boolean allow = true;
		
		// The superclass result is kept, but the checks below can only turn it to false.
		allow = super.updateSelection(sel);
		
		// Unless MULTISELECT was given, more than one selected element disables the action.
		if (!multiselect && sel.size() > 1)
			return false;

		/* check if DB2 plug-in has been installed */
		if (checkDB2 && !SUBuilderPlugin.getPlugin().isDB2Installed(false))
			return false;

		/* check routine types for Run, Debug, Schedule, etc. */
		if (checkType) {
			List list = getSelectedNonResources();
			// Every non-resource element in the selection must pass type validation.
			if (!SUBuilderPlugin.getPlugin().validateObjectTypes(list.iterator()))
				return false;
		}
		return allow;
	}
  	
}
