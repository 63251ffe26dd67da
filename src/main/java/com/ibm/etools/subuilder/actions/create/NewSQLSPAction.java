package com.ibm.etools.subuilder.actions.create;

import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.sqlmodel.providers.rdbschema.SPFolder;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.actions.SUBuilderAction;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;
import com.ibm.etools.subuilder.view.sp.SpCreateWizardSQL;

import org.eclipse.jface.viewers.IStructuredSelection;

public class NewSQLSPAction extends SUBuilderAction {

	public static final String copyright = 
		"(c) " + "Copyright IBM Corporation 2002."; //$NON-NLS-1$ //$NON-NLS-2$;

	/**
	 * The menu label comes from the plugin resource bundle; the second argument is passed to
	 * SUBuilderAction as is.
	 */
	public NewSQLSPAction() {
		super(SUBuilderPlugin.getString("DATAVIEW_POPUP_NEWSQLSP"), CHECKDB2);
	}

	/**
	 * Opens the SQL stored procedure creation wizard for the selected folder.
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
			new SpCreateWizardSQL(schema);
		}
	}
	/**
	 * Returns true if the menu item is to be enabled for the current selection
	 *
	 * @param selection  the current selection
	 * @return  true if the menu item is to be enable
	 */
	public boolean updateSelection(IStructuredSelection selection) {

		// Unlike the Java action, no value domain type is checked, so enablement is the superclass
		// decision.
		boolean isEnabled = super.updateSelection(selection);
	
		return isEnabled;
	}
}
