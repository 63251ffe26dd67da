package com.ibm.etools.subuilder.actions.create;

import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.sqlmodel.providers.rdbschema.UDFFolder;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.actions.SUBuilderAction;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;
import com.ibm.etools.subuilder.view.udf.UdfCreateWizardSQL;

import org.eclipse.jface.viewers.IStructuredSelection;

public class NewSQLUDFAction extends SUBuilderAction {

	public static final String copyright = 
		"(c) " + "Copyright IBM Corporation 2002."; //$NON-NLS-1$ //$NON-NLS-2$;

	/**
	 * The menu label comes from the plugin resource bundle; the second argument is passed to
	 * SUBuilderAction as is.
	 */
	public NewSQLUDFAction() {
		super(SUBuilderPlugin.getString("DATAVIEW_POPUP_NEWSQLUDF"), CHECKDB2);
	}

	/**
	 * Opens the SQL user-defined function creation wizard for the selected folder.
	 */
	public void run() {
		// The casts below require the selected object to be a UDFFolder; the instanceof test comes
		// after them.
		Object selectedObj =
			SUBuilderUtilityImpl.getSelection(getStructuredSelection());
		RDBSchema schema = null;
			
		UDFFolder udfFolder = (UDFFolder) selectedObj;
		udfFolder.getOwningDatabase();

		schema = ((UDFFolder) selectedObj).getSchema();

		if (selectedObj instanceof UDFFolder) {
			// Only the wizard constructor is called; the wizard object is not kept.
			new UdfCreateWizardSQL(schema);
		}
	}
	/**
	 * Returns true if the menu item is to be enabled for the current selection
	 *
	 * @param selection  the current selection
	 * @return  true if the menu item is to be enable
	 */
	public boolean updateSelection(IStructuredSelection selection) {

		// No value domain type is checked, so enablement is the superclass decision.
		boolean isEnabled = super.updateSelection(selection);

		return isEnabled;
	}
}
