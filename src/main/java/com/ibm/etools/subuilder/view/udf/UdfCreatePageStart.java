package com.ibm.etools.subuilder.view.udf;

import com.ibm.db2.tools.dev.dc.cm.model.ModelUtil;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.PageStart;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Create wizard page, which asks the user to enter the schema and name of the user-defined
 * function.
 */
public class UdfCreatePageStart extends PageStart
{
	/** pointer to the wizard */
	UdfCreateWizard wizard;

	/**
	 * Bit 1 of wizardType shows the schema selection as well.
	 */
	public UdfCreatePageStart(String pageName, int wizardType)
	{
		super(pageName, wizardType);
		if ((wizardType & SHOW_SCHEMASELECT) == SHOW_SCHEMASELECT) {
			STR_PAGE_TITLE = SUBuilderPlugin.getString("STARTPAGE_TITLE"); //$NON-NLS-1$
			STR_PAGE_DESCRIPTION = SUBuilderPlugin.getString("UDF_WIZ_STARTPAGE_DESCR"); //$NON-NLS-1$
		}
		else {
			STR_PAGE_TITLE = ""; //$NON-NLS-1$
			STR_PAGE_DESCRIPTION = SUBuilderPlugin.getString("UDF_WIZ_STARTPAGE_DESCR_NAMEONLY"); //$NON-NLS-1$
		}
		STR_SCHEMA_DESCR = SUBuilderPlugin.getString("STARTPAGE_SCHEMA_DESCR"); //$NON-NLS-1$
		STR_SCHEMA_LBL_DATABASE = SUBuilderPlugin.getString("STARTPAGE_SCHEMA_LBL_DATABASE"); //$NON-NLS-1$
		STR_SCHEMA_LBL_SCHEMA = SUBuilderPlugin.getString("STARTPAGE_SCHEMA_LBL_SCHEMA"); //$NON-NLS-1$
		STR_SCHEMA_BTN_BROWSE = SUBuilderPlugin.getString("STARTPAGE_SCHEMA_BTN_BROWSE"); //$NON-NLS-1$
		STR_NAME_DESCR = null;
		STR_NAME_LBL_NAME = SUBuilderPlugin.getString("STARTPAGE_NAME_LBL_NAME"); //$NON-NLS-1$
		STR_SCHEMADIALOG_DESCR = SUBuilderPlugin.getString("UDF_WIZ_STARTPAGE_SCHEMADIALOG_DESCR"); //$NON-NLS-1$
		STR_SCHEMADIALOG_TITLE = SUBuilderPlugin.getString("STARTPAGE_SCHEMADIALOG_TITLE"); //$NON-NLS-1$

		setInfoPop(INFOPOP_NAME, "com.ibm.etools.subuilder.udf_namepage_name"); //$NON-NLS-1$
		setInfoPop(INFOPOP_SCHEMABROWSE, "com.ibm.etools.subuilder.udf_namepage_btnschema"); //$NON-NLS-1$
		setToolTip(TOOLTIP_SCHEMABROWSE, SUBuilderPlugin.getString("TT_SP_NAMEPAGE_BTNSCHEMA")); //$NON-NLS-1$
	}

	public void createControl(Composite parent)
	{
		wizard = (UdfCreateWizard) getWizard();
		guide = wizard.getAssist();
		PageStart.STR_WIZARD_TITLE = wizard.getWindowTitle();
		super.createControl(parent);
		setInfoPops();
		setToolTips();
		WorkbenchHelp.setHelp(getControl().getShell(), "com.ibm.etools.subuilder.udf_default_sql"); //$NON-NLS-1$
		// An undelimited SQL identifier of a function has at most 128 characters.
		namePanel.getTxtName().setTextLimit(128);
		// Finish may come while this page is shown, so the name is kept as it is typed.
		namePanel.getTxtName().addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateName();
			}
		});
	}

	/**
	 * A new schema: the function made under the old one leaves the model, a new one is made
	 * under the new schema, and the remaining pages are added once.
	 */
	protected void propagateSchemaChange(RDBSchema oldSchema)
	{
		if (oldSchema != null) {
			ModelUtil.removeObject(wizard.getUDF());
			setNameText(""); //$NON-NLS-1$
		}
		wizard.setSchema(getSchema());
		wizard.createUDFObject();
		if (wizard.getUDF() != null) {
			if (wizard.getPageCount() < 2)
				wizard.createAdditionalPages();
			wizard.init();
		}
	}

	/**
	 * Complete once a schema is chosen and a name entered.
	 */
	protected boolean validatePage()
	{
		return schemaSelected && (namePanel == null || getNameText().trim().length() > 0);
	}

	/**
	 * On show the name comes from the assist; on hide it goes back to the assist and the function.
	 */
	public void setVisible(boolean visible)
	{
		if (wizard != null)
			guide = wizard.getAssist();
		if (guide != null) {
			if (visible) {
				String name = (String) guide.getDetail("sUdf_Name"); //$NON-NLS-1$
				if (name != null)
					setNameText(name);
			}
			else
				updateName();
		}
		setPageComplete(validatePage());
		super.setVisible(visible);
	}

	/**
	 * Sets the name of the function; a "schema.name" keeps only the part after the last dot.
	 */
	public void setName(String name)
	{
		String udfName = name.substring(name.lastIndexOf('.') + 1);
		setNameText(udfName);
		guide = ((UdfCreateWizard) getWizard()).getAssist();
		guide.putDetail("sUdf_Name", udfName); //$NON-NLS-1$
	}

	protected void updateName()
	{
		if (wizard != null)
			guide = wizard.getAssist();
		if (guide != null) {
			guide.putDetail("sUdf_Name", getNameText()); //$NON-NLS-1$
			if (wizard.getUDF() != null && getNameText().length() > 0)
				wizard.getUDF().setName(getNameText());
		}
	}
}
