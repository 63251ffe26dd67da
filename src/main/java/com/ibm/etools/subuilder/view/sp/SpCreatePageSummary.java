package com.ibm.etools.subuilder.view.sp;

import com.ibm.db2.tools.dev.dc.cm.view.sp.ISpCreateOption;
import com.ibm.db2.tools.dev.dc.cm.view.sp.SpCreateWizardAssist;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.DialogShowSQLStatement;
import com.ibm.etools.subuilder.view.PageSummary;
import com.ibm.etools.subuilder.view.RoutineParameterUtil;
import com.ibm.etools.subuilder.view.parameter.AParameterGUI;
import com.ibm.etools.subuilder.view.parameter.ParameterGUIFactory;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * SpCreatePageSummary shows a summary page at the end of the sp create wizard.
 * 
 */
public class SpCreatePageSummary extends PageSummary {
	public static final String copyright = "(c) Copyright Sample Vendor 2002.";

	protected Button btnShowSQL;
	/** the wizard's assist to get all save details */
	protected SpCreateWizardAssist guide;

	/** base composite */
	protected Composite control;
	/** the GUI for getting the arguments */
	protected Table paramTable;
	/** the label showing the table */
	protected Label lblParameters;
	/** the table to build the params */
	protected AParameterGUI paramGUI;

	/** sp reference */
	protected RLStoredProcedure theSP;

	/** true when the wizard was opened on a schema, whose connection then owns the procedure */
	protected boolean singleSchemaSelection;

	/** the vector with the show data and containing the key */
	protected Vector data;
		
	/**
	 * getUpdatedValue finds values by a key's position, so this order must match its index
	 * branches 0 to 8. The Java list has one more row (index 8) than the SQL list.
	 */
	private String[] initialJavaKeys = {
		CMResources.getString(517), //0
		CMResources.getString(518), //1
		CMResources.getString(519), //2
		CMResources.getString(520) + " " +CMResources.getString(418), //3
		CMResources.getString(520) + " " +CMResources.getString(419), //4
		CMResources.getString(520) + " " +CMResources.getString(420), //5
		CMResources.getString(522), //6
		CMResources.getString(523), //7
		CMResources.getString(521), //8
	};
	
	private String[] initialSQLKeys = {
 		CMResources.getString(517), //0
		CMResources.getString(518), //1
		CMResources.getString(519), //2
		CMResources.getString(520) +CMResources.getString(418), //3
		CMResources.getString(520) +CMResources.getString(419), //4
		CMResources.getString(520) +CMResources.getString(420), //5
		CMResources.getString(522), //6
		CMResources.getString(523), //7
	};

	/**
	 * Constructor.
	 * @param pageName
	 */
	public SpCreatePageSummary(String pageName, RLStoredProcedure aSP, SpCreateWizardAssist assist) {
		super(pageName);
		setTitle(CMResources.getString(481));
		setDescription(SUBuilderPlugin.getString("SP_SUMMARYPAGE_DESCRIPTION"));
		// The constructor also uses this to set up the first routine and assist.
		initSummaryOptions(aSP, assist);
	}

	/**
	 * Init the summary page, its options and the parameter page
	 * @param aSP
	 * @param assist
	 */
	public void initSummaryOptions(RLStoredProcedure aSP, SpCreateWizardAssist assist){
		theSP = aSP;
		guide = assist;
		
		if(guide != null){
			// get the language (Java or SQL)	
			final String lang = (String) this.guide.getDetail("sLanguage");		
			//get parameter assist		
			RoutineParameterUtil bridge = ((SpCreateWizard)getWizard()).getParameter();
			//update parmeter table
			if(paramGUI != null)
				paramGUI.updateParms(theSP, this.guide.getOS(), lang, bridge);
		}

		setPageComplete(validatePage());

	}
	
	/**
	 * @return the Vector with the keys;
	 */
	public Vector createKeys(){
		// The Java or SQL key list is chosen from the assist current at call time.
		guide = ((SpCreateWizard) getWizard()).getAssist();
		Vector temp;
		if(guide.isJava()) {
				temp = new Vector(Arrays.asList(initialJavaKeys));
		}
		else {
				temp = new Vector(Arrays.asList(initialSQLKeys));
		}
		return temp;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.etools.subuilder.view.PageSummary#getUpdatedValue(Object)
	 */
	protected Object getUpdatedValue(Object theKey){
		Object theValue = null;
		// indexOf returns the first match, so the localized key texts must be distinct. A key that
		// is not in the list produces null.
		if(keys.indexOf(theKey)==0) {
			theValue = guide.getDetail("sSPName");
		}		
		if(keys.indexOf(theKey)==1) {
			if(guide.isJava()) {
				theValue ="Java";
			}else{
				theValue ="SQL";
			}
		}
		if(keys.indexOf(theKey)==2) {
			theValue = CMResources.getString(413);
		}
		if(keys.indexOf(theKey)==3) {
			// nQuery must be stored as an Integer. Values 0, 1 and 2 map to strings 474, 475 and
			// 476; any other value leaves the result null.
			if (((Integer)guide.getDetail("nQuery")).intValue() == 1) {
				theValue =CMResources.getString(475);
			}else if (((Integer)guide.getDetail("nQuery")).intValue()== 2) { 
				theValue =CMResources.getString(476);
			}else if (((Integer)guide.getDetail("nQuery")).intValue() == 0) {
				theValue =CMResources.getString(474);
			}
		}
		if(keys.indexOf(theKey)==4) {
			// nResultSet must be an Integer. Values 0, 1 and 2 map to strings 422, 423 and 424;
			// any other value leaves null.
			if (((Integer)guide.getDetail("nResultSet")).intValue()== 1) {
				theValue =CMResources.getString(423);
			}else if (((Integer)guide.getDetail("nResultSet")).intValue() == 2) {
				theValue =CMResources.getString(424);
			}else if (((Integer)guide.getDetail("nResultSet")).intValue() == 0) {
				theValue =CMResources.getString(422);
			}
		}		
		if(keys.indexOf(theKey) == 5) {
			// Each selected error-handling option is appended followed by a space. If none is
			// selected, the result is an empty string.
			StringBuffer value = new StringBuffer();
			if (((Boolean)guide.getDetail("bThrowSQLException")).booleanValue())
				value = value.append(CMResources.getString(425)+" ");
			if (((Boolean)guide.getDetail("bReturnSQLState")).booleanValue())
				value = value.append(CMResources.getString(426)+" ");
			if (((Boolean)guide.getDetail("bReturnSQLCode")).booleanValue())
				value = value.append(CMResources.getString(427)+" ");
			if (((Boolean)guide.getDetail("bReturnSQLMessage")).booleanValue())
				value = value.append(CMResources.getString(428)+" ");
			theValue = value.toString();
		}
		if(keys.indexOf(theKey) == 6) {
			// Strings 483 and 484 are used for true and false; index 7 uses the same pair.
			if (((Boolean) guide.getDetail("bBuild")).booleanValue())
				theValue = CMResources.getString(483);
			else
				theValue = CMResources.getString(484);
		}
		if(keys.indexOf(theKey)==7) {
			// The options page is looked up by the page name "Options" and must implement
			// ISpCreateOption.
			ISpCreateOption page = (ISpCreateOption)getWizard().getPage("Options");
			if (page.isBuildForDebug())
				theValue = CMResources.getString(483);
			else
				theValue = CMResources.getString(484);
		}
		// Index 8 exists only in the Java key list; the isJava check guards it as well.
		if(keys.indexOf(theKey)==8 && guide.isJava()) {
			ISpCreateOption page = (ISpCreateOption)getWizard().getPage("Options");
			if (page.isStatic())
				theValue = CMResources.getString(440);
			else
				theValue = CMResources.getString(439);
		}
		return theValue;
	}

	/**
	 * creates the parameter table of the summary page
	 * @param composite
	 * @return Table the parameter table
	 */
	public Table getParamTable(Composite composite){
		Table theTable = null;
		// assist the parameter
		RoutineParameterUtil bridge = ((SpCreateWizard)getWizard()).getParameter();

		// get the language (Java or SQL)
		String lang = (String) guide.getDetail("sLanguage");
		// guide must already be set, because language and OS are read from it.
		final int os = guide.getOS();
		
		// init the parameter GUI
		paramGUI = ParameterGUIFactory.getInstance().createParameterGUI(composite, SWT.NONE, theSP, os, lang, ParameterGUIFactory.KIND_PARAMETERS, bridge);
		paramGUI.setInfoPop(AParameterGUI.BTN_ADD, "com.ibm.etools.subuilder.sp_parampage_add");
		paramGUI.setInfoPop(AParameterGUI.BTN_CHANGE, "com.ibm.etools.subuilder.sp_parampage_change");
		paramGUI.setInfoPop(AParameterGUI.BTN_REMOVE, "com.ibm.etools.subuilder.sp_parampage_remove");
		paramGUI.setInfoPop(AParameterGUI.BTN_MOVEUP, "com.ibm.etools.subuilder.sp_parampage_moveup");
		paramGUI.setInfoPop(AParameterGUI.BTN_MOVEDOWN, "com.ibm.etools.subuilder.sp_parampage_movedown");
	
		// create the table
		paramGUI.createTable(composite);
		theTable = paramGUI.getTable().getTable();
						
		//if the table size changes, reset the column widths to prevent from scaling
		paramGUI.getTable().getTable().addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				paramGUI.resetColumnWidths();
			}
		});

		//refresh the table
		paramGUI.getTable().refresh();

		return theTable;
	}
	
		
	/**
	 * (non-Javadoc)
	 * @see com.ibm.etools.subuilder.view.PageSummary#createButtom(Composite)
	 */
	protected Composite createButtom(final Composite parent) {
		// show SQL button
		Composite buttonGroup= new Composite(parent, SWT.NONE);
		buttonGroup.setLayout(new GridLayout());

		GridData gdButtonGroup = new GridData();
		gdButtonGroup.horizontalAlignment = GridData.END;

		btnShowSQL = new Button(buttonGroup, SWT.PUSH);
		btnShowSQL.setText(SUBuilderPlugin.getString("SUMMARYPAGE_SHOWSQL"));
		btnShowSQL.setToolTipText(SUBuilderPlugin.getString("TT_SP_SUMMARYPAGE_SHOWSQL"));
		btnShowSQL.setLayoutData(gdButtonGroup);
		btnShowSQL.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event) {
				SpCreateWizard wizard = (SpCreateWizard) getWizard();
				SpCreateWizardAssist guide = wizard.getAssist();
				// the procedure gets the wizard's parameters first, as Finish gives them
				theSP.getParms().clear();
				wizard.getParameter().createParameters(theSP);
				String commandString = guide.getToRunSource();
				// If there is no generated source yet, "N/A" is shown in the preview.
				if (commandString==null) commandString="N/A";
				// If the schema was preset, the wizard's connection owns it; otherwise the
				// connection selected in the assist is used.
				if (singleSchemaSelection) { //schema has been previously set and so we already know the owning connection
					showSqlPreviewWindow(commandString,""+((SpCreateWizard)getWizard()).getConnection().getConnectionProfile().getInstanceName());
			}else{ //schema has NOT been previously set, so try and work out the owning connection
					showSqlPreviewWindow(commandString,""+((SpCreateWizard)getWizard()).getAssist().getSelectedConnection().getConnectionProfile().getInstanceName());
			}
		}});
		
		WorkbenchHelp.setHelp(btnShowSQL,"com.ibm.etools.subuilder.summarypage_statement");

		return buttonGroup;
	}
	
	/**
	 * Shows the statement in the SQL preview dialog, with the instance name in its title.
	 */
	protected void showSqlPreviewWindow(String statement, String instanceName) {
		DialogShowSQLStatement dialog = new DialogShowSQLStatement(getShell(), statement);
		dialog.create();
		dialog.getShell().setText(dialog.getShell().getText() + " - " + instanceName); //$NON-NLS-1$
		dialog.open();
	}

	/**
	 * Creates the controls. After creating the super dialog in the page, it looks
	 * up to which configuration JAVA or SQL the attributes get set and loads an
	 * appropriate help context
	 * @param parent parent
	 */
	public void createControl(Composite parent) {		
		super.createControl(parent);
		
		// guide must be non-null, which the constructor or initSummaryOptions provides.
		if(guide.isJava()){
			WorkbenchHelp.setHelp(getControl(), "com.ibm.etools.subuilder.sp_default_java");
		} else {
			WorkbenchHelp.setHelp(getControl(), "com.ibm.etools.subuilder.sp_default_sql");
		}
		
	}
		
	
	/**
	 * Sets visibility of the page, also refreshes the table every time the page
	 * becomes visible
	 * @param visible visible
	 */
	public void setVisible(boolean visible) {
		//refresh the table for the case some param changed its name
		paramGUI.getTable().refresh();
		// The table is refreshed on both show and hide, so getParamTable must have created
		// paramGUI before the page is first shown.
		super.setVisible(visible);
	}
	
	public boolean validatePage() {
		// Always true, so the summary page is always complete.
		return true;
	}
}
