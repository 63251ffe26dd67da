package com.ibm.etools.subuilder.view.sp;

import com.ibm.db2.tools.dev.dc.cm.model.ModelUtil;
import com.ibm.db2.tools.dev.dc.cm.view.sp.ISpCreateName;
import com.ibm.db2.tools.dev.dc.cm.view.sp.SpCreateWizardAssist;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.PageStart;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Create wizard page, which asks the user to enter schema and name of the stored procedure.
 *
 */
public class SpCreatePageStart extends PageStart implements ISpCreateName {

	public static final String copyright = "(c) Copyright Sample Vendor 2002.";

	/** pointer to the wizard */
	SpCreateWizard wizard;
	/** holds info for the page */
	protected SpCreateWizardAssist guide;
	/** name of the sp */
	protected String spName;
	/** name of the schema under wich the sp is created */
	protected String schemaName;

	/**
	 * Constructs new sp create wizard page with the given page name and the
	 * style flag.
	 * It is necessary to customize the resource texts appropriately to the
	 * creation wizard.
	 */
	public SpCreatePageStart(String pageName, int wizardType) {
		super(pageName, wizardType);
		// set the wizard specific messages
		if ((wizardType & SHOW_SCHEMASELECT) == SHOW_SCHEMASELECT) {
			STR_PAGE_TITLE = SUBuilderPlugin.getString("STARTPAGE_TITLE");
			STR_PAGE_DESCRIPTION = SUBuilderPlugin.getString("SP_WIZ_STARTPAGE_DESCR");
		} 
		else {
			STR_PAGE_TITLE = "";
			STR_PAGE_DESCRIPTION = SUBuilderPlugin.getString("SP_WIZ_STARTPAGE_DESCR_NAMEONLY");
		}
		STR_SCHEMA_DESCR = SUBuilderPlugin.getString("STARTPAGE_SCHEMA_DESCR");
		STR_SCHEMA_LBL_DATABASE = SUBuilderPlugin.getString("STARTPAGE_SCHEMA_LBL_DATABASE");
		STR_SCHEMA_LBL_SCHEMA = SUBuilderPlugin.getString("STARTPAGE_SCHEMA_LBL_SCHEMA");
		STR_SCHEMA_BTN_BROWSE = SUBuilderPlugin.getString("STARTPAGE_SCHEMA_BTN_BROWSE");
		STR_NAME_DESCR = null;
		STR_NAME_LBL_NAME = SUBuilderPlugin.getString("STARTPAGE_NAME_LBL_NAME");
		STR_SCHEMADIALOG_DESCR = SUBuilderPlugin.getString("SP_WIZ_STARTPAGE_SCHEMADIALOG_DESCR");
		STR_SCHEMADIALOG_TITLE = SUBuilderPlugin.getString("STARTPAGE_SCHEMADIALOG_TITLE");
		
		// set the infopop file prefix
		setInfoPop(INFOPOP_NAME, "com.ibm.etools.subuilder.sp_namepage_name");
		// Index 1 is the name field and index 0 is the schema button.
		setInfoPop(INFOPOP_SCHEMABROWSE, "com.ibm.etools.subuilder.sp_namepage_btnschema");
		setToolTip(TOOLTIP_SCHEMABROWSE, SUBuilderPlugin.getString("TT_SP_NAMEPAGE_BTNSCHEMA"));
	}

	/** 
	 * @see PageStart#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		wizard = (SpCreateWizard) getWizard();
		guide = wizard.getAssist();
		// This is a static field, so the title is shared by every PageStart page. It is set before
		// super.createControl.
		PageStart.STR_WIZARD_TITLE = wizard.getWindowTitle();
		super.createControl(parent);
		//create and add the infopops
		setInfoPops();
		//update the tool tips
		setToolTips();
		
		//set the help context for this dialog
		if(wizard.getLanguage().equals("Java")){
			WorkbenchHelp.setHelp(getControl().getShell(), "com.ibm.etools.subuilder.sp_default_java");
		} 
		else{
			WorkbenchHelp.setHelp(getControl().getShell(), "com.ibm.etools.subuilder.sp_default_sql");
		}

		// Check the platform specific text limit
		if (guide != null) {
			if (guide.isAS400()) {
				namePanel.getTxtName().setTextLimit(128);
			} 
			else if (guide.isUNO()) {
				namePanel.getTxtName().setTextLimit(30);
			} 
			else if(guide.is390() && (guide.getDb2VersionN() == 8)) {
				namePanel.getTxtName().setTextLimit(128);
			} 
			else {
				// On other platforms the limit depends on the language detail, which is treated as
				// "SQL" when unset: 18 for SQL and 128 otherwise.
				if(!"SQL".equals(guide.getDetail("sLanguage", "SQL")))
					namePanel.getTxtName().setTextLimit(128);
				else
					namePanel.getTxtName().setTextLimit(18); //default is 18 for SQL SP
			}
		}
	}

	/**
	 * This method is called if schema has changed.
	 *
	 */
	protected void propagateSchemaChange(RDBSchema oldSchema) {
		
		// A null old schema means this is the first selection. Otherwise the stored procedure
		// built under the old schema is removed from the model, and its name is cleared.
		if (oldSchema != null) {
			// remove the stored procedure from the model
			ModelUtil.removeObject(wizard.getSP());		
			// clear old name 
			setNameText("");
		}
		
		wizard.setSchema(getSchema());
		// This runs after setSchema so that the new object is created under the newly chosen
		// schema.
		wizard.createSPObject();
		
		if (wizard.getSP() != null) {
			// The remaining pages are created only once, while the wizard still has fewer than two
			// pages.
			if (wizard.getPageCount() < 2)
				wizard.createAdditionalPages();
			wizard.init();
		}
	}

	/**
	 * Check if a schema has been selected.
	 * @return schemaSelected
	 */
	public boolean validatePage() {
		boolean valid = true;
		if (!schemaSelected) 
			valid = false;
		
		if (wizard != null
			&& wizard.getSP() == null
			&& getSchema() != null) {
	}
		
		return (valid);
	}

	/**
	 * set visible
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		// The wizard is only set in createControl, so this needs the control to exist. On show,
		// the name is loaded from the assist; on hide, it is written back.
		guide = wizard.getAssist();
		if(guide != null) {
			if(visible) {
				setNameText((String) guide.getDetail("sSPName"));
			} 
			else {
				SpCreateWizardAssist assist = wizard.getAssist();
				assist.putDetail("sSPName", getNameText());
			}
		}
		setPageComplete(validatePage());
		super.setVisible(visible);
	}

	public void pageSelected() {
	}

	// ISpCreateName Implementation
	/**
	 * Set the schema name and stored procedure name.
	 * Name = "schema.spname"
	 * @param name schemaName.spName
	 */
	public void setName(String name) {
		// Each '.' moves the text read so far into schemaName. For example, "ADMIN.MYPROC" gives
		// schema "ADMIN" and name "MYPROC", and "A.B.C" gives schema "B" and name "C". "-" or a
		// name without a dot leaves schemaName as it was.
		spName = "";
		if (!name.equals("-")) {

			for (int i = 0; i < name.length(); ++i) {
				if (name.charAt(i) == '.') {
					schemaName = spName;
					spName = "";
				} else
					spName = spName + name.charAt(i);
			}
		}
		
		// Only the procedure part goes into the name field and the assist.
		setNameText(spName);
		guide = ((SpCreateWizard) getWizard()).getAssist();
		guide.putDetail("sSPName", spName);
	}

	/**
	 * Return the name of the stored procedure. A stored procedure name is of
	 * the form
	 * ["Owner".]stored procedure".
	 * @return name schemaName.spName
	 */
	public String getName() {
		// This joins the schema of the new routine with the stored name. For example, "ADMIN" and
		// "MYPROC" give "ADMIN.MYPROC". If the schema name is null, only the name is returned.
		guide = ((SpCreateWizard) getWizard()).getAssist();
		String tempName = (String) guide.getDetail("sSPName");
		String tempSchemaName = guide.getNewSP().getSchema().getName();

		String name = (tempSchemaName != null) ? tempSchemaName + "." + tempName
			 : tempName ;
		if (name == null)
			name = "";
		return name;
	}

	protected void updateName() {
		// Does nothing until createControl has set the assist.
		if (guide != null)
			guide.putDetail(
				"sSPName", getNameText());
	}
}
