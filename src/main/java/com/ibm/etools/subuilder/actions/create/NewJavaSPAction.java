package com.ibm.etools.subuilder.actions.create;

import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.sqlmodel.providers.rdbschema.SPFolder;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.actions.SUBuilderAction;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;
import com.ibm.etools.subuilder.view.sp.SpCreateWizardJava;

import org.eclipse.jface.viewers.IStructuredSelection;

public class NewJavaSPAction extends SUBuilderAction {

	public static final String copyright = 
		"(c) " + "Copyright IBM Corporation 2002."; //$NON-NLS-1$ //$NON-NLS-2$;

	/**
	 * The menu label comes from the plugin resource bundle; the second argument is passed to
	 * SUBuilderAction as is.
	 */
	public NewJavaSPAction() {
		super(SUBuilderPlugin.getString("DATAVIEW_POPUP_NEWJAVASP"), CHECKDB2); //$NON-NLS-1$
	}

	/**
	 * Opens the Java stored procedure creation wizard for the selected folder.
	 */
	public void run() {

		// The casts below require the selected object to be an SPFolder; the instanceof test comes
		// after them.
		Object selectedObj =
			SUBuilderUtilityImpl.getSelection(getStructuredSelection());
		RDBSchema schema = null;
		SPFolder spFolder = (SPFolder) selectedObj;
		spFolder.getOwningDatabase();

		schema = ((SPFolder) selectedObj).getSchema();

		if (selectedObj instanceof SPFolder) {
			// Only the wizard constructor is called; the wizard object is not kept.
			new SpCreateWizardJava(schema);
		}
	}
	/**
	 * Returns true if the menu item is to be enabled for the current selection
	 *
	 * @param selection  the current selection
	 * @return  true if the menu item is to be enable
	 */
	public boolean updateSelection(IStructuredSelection selection) {

		// Starts from the superclass decision and can only turn enablement off, never on.
		boolean isEnabled = super.updateSelection(selection);

		if (isEnabled) {
			Object selectedObj =
				SUBuilderUtilityImpl.getSelection(getStructuredSelection());
			if(selectedObj instanceof SPFolder)
			{
				SPFolder spFolder = (SPFolder)selectedObj;
				// This chain assumes the folder has a schema, and that the schema has a database
				// with a domain.
				int vdt = spFolder.getSchema().getDatabase().getDomain().getValueDomainType();
				// disabled for these database value domain types
				if (vdt == 6 || vdt == 17 || vdt == 5)
				{
					isEnabled = false;
				}
			}
		}
		return isEnabled;
	}
}
