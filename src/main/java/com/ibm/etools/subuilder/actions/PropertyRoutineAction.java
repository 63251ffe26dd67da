package com.ibm.etools.subuilder.actions;

import com.ibm.etools.b2b.gui.WindowUtility;
import com.ibm.etools.emf.workbench.plugin.EMFWorkbenchPlugin;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.dialogs.PropertyDialog;
import org.eclipse.ui.internal.dialogs.PropertyPageContributorManager;
import org.eclipse.ui.internal.dialogs.PropertyPageManager;

public class PropertyRoutineAction extends SUBuilderAction {

	public static final String copyright = "(c) Copyright Example Vendor 2002.";
		
	public PropertyRoutineAction() {
		super(SUBuilderPlugin.getString("DATAVIEW_POPUP_ROUTINE_PROPERTIES"), CHECKDB2|CHECKTYPE);
		setImageDescriptor(SUBuilderPlugin.getPlugin().getImageDescriptor("properties")); //$NON-NLS-1$
	}
	
	public void run() {
		String pageId = "";
		
		// The manager starts empty and is filled only by the page contributors for the routine's
		// file.
		PropertyPageManager pageManager = new PropertyPageManager();

		// The selection must be a single RLRoutine, or the cast throws. updateSelection enables
		// the action only for one element.
		RLRoutine rlr = (RLRoutine) WindowUtility.getSelection(getStructuredSelection());
		IFile file = EMFWorkbenchPlugin.getDefault().getResourceHelper().getFile(rlr.refResource());

		// 	Add the contributed pages from interested plugins
		PropertyPageContributorManager.getManager().contribute(pageManager, file);
		
		Iterator nodes = pageManager.getElements(PreferenceManager.PRE_ORDER).iterator();
				
		String title = rlr.getName();
		// With no contributed pages an information message replaces an empty properties dialog.
		if (!nodes.hasNext()) {
			MessageDialog.openInformation(SUBuilderPlugin.getPlugin().getWorkbench().getActiveWorkbenchWindow().getShell(), WorkbenchMessages.getString("PropertyDialog.messageTitle"), WorkbenchMessages.format("PropertyDialog.noPropertyMessage", new Object[]{title})); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		else {
			title = WorkbenchMessages.format("PropertyDialog.propertyMessage", new Object[]{title}); //$NON-NLS-1$
			PropertyDialog dialog = new PropertyDialog(SUBuilderPlugin.getPlugin().getWorkbench().getActiveWorkbenchWindow().getShell(), pageManager, getStructuredSelection());
			// create() must come first so that getShell() returns a shell whose title can be set.
			dialog.create();
			dialog.getShell().setText(title);
			dialog.open();
		}
	}

	/**
	 * Enables the action only when exactly one object is selected.
	 */
	public boolean updateSelection(IStructuredSelection selection) {
		// The superclass result is returned, except that an empty selection returns false; the
		// single-element rule only sets the enabled state.
		boolean enable = super.updateSelection(selection);

		if (enable) {
			if (selection.isEmpty()) {
				setEnabled(false);
				return false;
			}
			Object selectedObject = null;
			Iterator iterator = selection.iterator();
			if (iterator.hasNext()) {
				selectedObject = iterator.next();
			}
			// Enabled only when exactly one non-null element is selected.
			setEnabled(selectedObject != null && !iterator.hasNext());
		}

		return enable;
	}
	
}
