/*
 * Base wizard for creating a stored procedure or user-defined function. The constructor fixes the
 * routine kind and a language code, which setLanguage turns into "Java" or "SQL". createObject
 * finds the connection for the schema's database and asks ModelFactory for a new routine; if that
 * fails it shows an error box, logs it, and disposes and closes the wizard. A schema must be set,
 * through the three-argument constructor or setSchema, before createObject runs.
 */
package com.ibm.etools.subuilder.view;

import com.ibm.db2.tools.dev.dc.cm.model.ModelFactory;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.db2.tools.dev.dc.mri.MsgResources;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;

/**
 * Superclass for handling the creation of stored procedures and user-defined functions
 */
public class SpUdfCreateWizard extends Wizard {
	public static final String copyright = "(c) Copyright IBM Corporation 2002.";
	/**
	 * These selectors and icon codes are public static but not final, so code anywhere can
	 * reassign them.
	 */
	public static int OBJECT_UDF = 0;
	public static int OBJECT_SP = 1;
	public static int LANGUAGE_SQL = 0;
	public static int LANGUAGE_JAVA = 1;
	public static int MSGBOX_ERROR_MESSAGE = SWT.ICON_ERROR;
	public static int MSGBOX_INFORMATION_MESSAGE = SWT.ICON_INFORMATION;
	public static int MSGBOX_WARNING_MESSAGE = SWT.ICON_WARNING;
	public static int MSGBOX_QUESTION_MESSAGE = SWT.ICON_QUESTION;
	/**
	 * Plain messages use the same value as the error icon.
	 */
	public static int MSGBOX_PLAIN_MESSAGE = SWT.ICON_ERROR;
	protected IWorkbench workbench;
	protected RDBSchema schema = null;
	private IStructuredSelection selection;
	private int objectType;
	private int lang;
	private String language;

	public boolean DB2installed = true;

	/**
	 * Only this constructor asks the plugin whether DB2 is installed; the other one leaves
	 * DB2installed at its initial true.
	 */
	public SpUdfCreateWizard(int theObjectType, int theLanguage) {
		super();
		SUBuilderPlugin plugin = SUBuilderPlugin.getPlugin();
		DB2installed = plugin.isDB2Installed(true);
		objectType = theObjectType;
		lang = theLanguage;
		setLanguage();
	}
	public SpUdfCreateWizard(int theObjectType, int theLanguage,RDBSchema someSchema) {
		super();
		objectType = theObjectType;
		schema = someSchema;
		lang = theLanguage;
		setLanguage();
	}
	/**
	 * Any code other than LANGUAGE_JAVA or LANGUAGE_SQL leaves language null, and that null is
	 * then passed on to the factory.
	 */
	private void setLanguage() {
		if (lang == SpUdfCreateWizard.LANGUAGE_JAVA)
			language = "Java";
		if (lang == SpUdfCreateWizard.LANGUAGE_SQL)
			language = "SQL";
	}
	public RLRoutine createObject() {
		Exception ex = null;
		RLRoutine routine = null;
		String language = getLanguage();
		// getSchema() is dereferenced without a check, so a null schema fails here. A null
		// connection skips creation and falls through to the error path.
		RLDBConnection conn = SUBuilderUtilityImpl.getRLDBConnection(getSchema().getDatabase());
		if (conn != null){
			ModelFactory factory = ModelFactory.getInstance();
			try {
				if (objectType == SpUdfCreateWizard.OBJECT_UDF)
					routine = factory.createUDF(conn, getSchema(), language, true);	
				if (objectType == SpUdfCreateWizard.OBJECT_SP)
					routine = factory.createStoredProcedure(conn, getSchema(), language, true);
			    if (routine != null)
			   	 	SUBuilderUtilityImpl.setDCFolder(routine);
			}
			catch (Exception e){
				SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
			}
			
		}
		// Covers three cases: no connection, a factory exception, or an objectType that matches
		// neither constant.
		if (routine == null){
			String type = null;
			// The type word in the message is resource 18 for a procedure and 19 for anything
			// else.
			if (objectType == SpUdfCreateWizard.OBJECT_SP)
				type = MsgResources.getString(18);
			else
				type = MsgResources.getString(19);
			String msg = MsgResources.getString(57,new Object[]{SUBuilderPlugin.getString("STR_NAME"),type});
			showErrorMsg(msg,MsgResources.getString(245),MSGBOX_ERROR_MESSAGE);
			SUBuilderPlugin plugin = SUBuilderPlugin.getPlugin();
			plugin.writeLog(IStatus.ERROR, 0, msg, ex);
			// Disposes the wizard and closes its dialog, so the caller gets null back and the
			// wizard can no longer be used.
			dispose();	
			WizardDialog container = (WizardDialog)getContainer();
			if (container != null)
				container.close();		
		}
		return routine;
	}
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.workbench = workbench;
		this.selection = selection;
	}
	public void showView() {

		WizardDialog wizdlg = new WizardDialog(SUBuilderPlugin.getPlugin().getWorkbench().getActiveWorkbenchWindow().getShell(), this);
		// Sets a 500 by 250 minimum page size, then opens the dialog on the active workbench
		// window.
		wizdlg.setMinimumPageSize(500, 250);
		wizdlg.open();
	}
	public String getLanguage() {
		return language;
	}
	public RDBSchema getSchema() {
		return schema;
	}
	public void setSchema(RDBSchema schema) {
		this.schema = schema;
	}
	public int getObjectType(){
		return objectType;
	}

	public RLRoutine getObject() { 
		return null;
	}
		
	/**
	 * This base version returns false, so Finish leaves the wizard open.
	 */
	public boolean performFinish() {
		return false;
	}

	public void showErrorMsg(String message, String title, int icon) {
		// An icon other than the five MSGBOX_ codes shows nothing at all.
		if ( ((icon != MSGBOX_ERROR_MESSAGE) && 
			   (icon != MSGBOX_INFORMATION_MESSAGE) && 
		   (icon != MSGBOX_WARNING_MESSAGE) && 
		   (icon != MSGBOX_QUESTION_MESSAGE) && 
		   (icon != MSGBOX_PLAIN_MESSAGE) ))
			return;

		
		// Before the wizard is placed in a container it has no shell, so the active workbench
		// window's shell parents the box instead.
		Shell shell = getShell();
		if (shell == null ) 
			shell = SUBuilderPlugin.getPlugin().getWorkbench().getActiveWorkbenchWindow().getShell();
		MessageBox mb = new MessageBox( shell,icon);
		mb.setText(title);
		mb.setMessage(message);
		mb.open();
	}
	/**
	 * Checks whether the domain type of a database is valid for the given routine type
	 * and language, and shows an error box if it is not.
	 * @param domainType value domain type of the database
	 * @param objectType OBJECT_SP or OBJECT_UDF
	 * @param language routine language
	 * @return boolean
	 */
	public boolean checkRoutineTypeValidity(int domainType, int objectType, String language) {
		// Procedures accept domain types 18, 3, 4, 24 and 16 in any language, and 6, 5 and 17 only for
		// SQL. Functions accept 18, 3, 4 and 24 only for SQL. The match against "SQL" is
		// case-sensitive, and an error box is shown whenever the result is false.
		boolean valid = false;

		// Example: domain type 5 is valid for a procedure in "SQL" but not in "Java". For a
		// function, any language other than "SQL" is always invalid.
		if (objectType == OBJECT_SP){
			if ((domainType == 18) || 
					(domainType == 3) ||
					 (domainType == 4) ||
					 (domainType == 24) ||
					 (domainType == 16))
				valid = true;
			// these domain types are only accepted for SQL procedures
			if ((domainType == 6) || 	
					(domainType == 5) || 
					(domainType == 17))  
				if ("SQL".equals(language))valid = true;
		}
		if (objectType == OBJECT_UDF){ 
			if("SQL".equals(language)){
				if ((domainType == 18) || 
						(domainType == 3) ||
						 (domainType == 4) ||
							 (domainType == 24))
					valid = true;
			}
		}
		if (!valid) {
			MessageBox error = new MessageBox(getShell(),SWT.OK|SWT.ICON_ERROR);
			error.setMessage(MsgResources.getString(158));
			error.setText(CMResources.getString(1480));
			error.open();
		}
		return valid;
	}
}
