package com.ibm.etools.subuilder.view.sp;

import com.ibm.db2.tools.dev.dc.cm.view.sp.SpCreateWizardAssist;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.RoutineParameterUtil;
import com.ibm.etools.subuilder.view.parameter.AParameterGUI;
import com.ibm.etools.subuilder.view.parameter.ParameterGUIFactory;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Wizard page for defining the parameters of a new stored procedure.
 */
public class SpCreatePageParameters extends WizardPage {
	public static final String copyright = "(c) Copyright Sample Vendor 2002.";

	SpCreateWizardAssist guide;
	SpCreateWizard wizard;
	AParameterGUI paramGUI;
	String lang;
	int os;
	RLStoredProcedure theSP;

	/**
	 * @param pageName name of the page
	 * @param sp the stored procedure
	 * @param assist the wizard assist
	 */
	public SpCreatePageParameters(String pageName, RLStoredProcedure sp, SpCreateWizardAssist assist) {
		super(pageName);
		setTitle(CMResources.getString(447));
		setDescription(CMResources.getString(449));
		theSP = sp;
		guide = assist;
	}

	protected Label lblParameters;
	/** base composite of the page */
	protected Composite control;
	/** the GUI for getting the arguments */
	protected Composite cmpParamGUI;
	
	/**
	 * @see WizardPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// The wizard and its assist are read again here, replacing the assist passed to the
		// constructor, because the wizard is only reachable once the page is attached to it.
		wizard = (SpCreateWizard) getWizard();
		guide = wizard.getAssist();
		lang = (String) guide.getDetail("sLanguage");
		final int os = guide.getOS();
		
		//create main composite
		control = new Composite(parent, SWT.NONE);
		//set the help context for the page now
		if(guide.isJava()){
			WorkbenchHelp.setHelp(control, "com.ibm.etools.subuilder.sp_default_java");
		} else {
			WorkbenchHelp.setHelp(control, "com.ibm.etools.subuilder.sp_default_sql");
		}	
		GridLayout grid = new GridLayout();
		grid.numColumns = 2;
		control.setLayout(grid);

		//create label
		GridData data = new GridData(); 
		data.horizontalSpan = 2;
		// getComposite() returns control, so control must be created before any child widget is
		// added.
		lblParameters = new Label(getComposite(), SWT.LEFT);
		lblParameters.setText(CMResources.getString(450));
		lblParameters.setLayoutData(data);

		//layout data for the parameter GUI
		GridData gdParamGUI = new GridData();
		gdParamGUI.horizontalAlignment = GridData.FILL;
		gdParamGUI.verticalAlignment = GridData.FILL;
		gdParamGUI.widthHint = 100;
		gdParamGUI.heightHint = 100;
		gdParamGUI.grabExcessHorizontalSpace = true;
		gdParamGUI.grabExcessVerticalSpace = true;
		
		// The same parameter bridge is passed to updateParms in updateParameterPage, so both paths
		// edit the same parameters.
		RoutineParameterUtil bridge = ((SpCreateWizard) getWizard()).getParameter();
		
		// init the parameter GUI
		paramGUI = ParameterGUIFactory.getInstance().createParameterGUI(
			getComposite(), SWT.NONE, theSP, os, lang, ParameterGUIFactory.KIND_PARAMETERS, bridge);
		// Indices 0 to 4 are the add, change, remove, move up and move down buttons; setToolTip
		// below uses the same order.
		paramGUI.setInfoPop(AParameterGUI.BTN_ADD, "com.ibm.etools.subuilder.sp_parampage_add");
		paramGUI.setInfoPop(AParameterGUI.BTN_CHANGE, "com.ibm.etools.subuilder.sp_parampage_change");
		paramGUI.setInfoPop(AParameterGUI.BTN_REMOVE, "com.ibm.etools.subuilder.sp_parampage_remove");
		paramGUI.setInfoPop(AParameterGUI.BTN_MOVEUP, "com.ibm.etools.subuilder.sp_parampage_moveup");
		paramGUI.setInfoPop(AParameterGUI.BTN_MOVEDOWN, "com.ibm.etools.subuilder.sp_parampage_movedown");
		
		//create the gui
		paramGUI.createGUI();

		// Tool tips are applied after createGUI, while info pops are registered before it; keep
		// that order when adding buttons.
		paramGUI.setToolTip(AParameterGUI.BTN_ADD, SUBuilderPlugin.
			getString("TT_SP_PARAMPAGE_BTNADD")); 
		paramGUI.setToolTip(AParameterGUI.BTN_CHANGE, SUBuilderPlugin.
			getString("TT_SP_PARAMPAGE_BTNCHANGE")); 
		paramGUI.setToolTip(AParameterGUI.BTN_REMOVE, SUBuilderPlugin.
			getString("TT_SP_PARAMPAGE_BTNREMOVE")); 
		paramGUI.setToolTip(AParameterGUI.BTN_MOVEUP, SUBuilderPlugin.
			getString("TT_SP_PARAMPAGE_BTNMOVEUP")); 
		paramGUI.setToolTip(AParameterGUI.BTN_MOVEDOWN, SUBuilderPlugin.
			getString("TT_SP_PARAMPAGE_BTNMOVEDOWN")); 
			
		cmpParamGUI = paramGUI.getParamGUI();
		// Fills both directions and takes the extra space; the 100x100 hints give the table a
		// starting size instead of its full preferred size.
		cmpParamGUI.setLayoutData(gdParamGUI);
		
		//if the table size changes, reset the column widths to prevent from scaling
		paramGUI.getTable().getTable().addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				// Resets the column widths on every resize so the columns keep their widths
				// instead of scaling with the table.
				paramGUI.resetColumnWidths();
			}
		});

		//refresh the table
		paramGUI.getTable().refresh();
		// set the control
		setControl(control);
	}

	
	/**
	 * update the routine reference on the parameter page
	 * @param sp sp
	 * @param assist assist
	 */
	public void updateParameterPage(RLStoredProcedure sp, final SpCreateWizardAssist assist) {
		theSP = sp;
		guide = assist;	
		final int os = guide.getOS();
		lang = (String) guide.getDetail("sLanguage");
		RoutineParameterUtil bridge = ((SpCreateWizard) getWizard()).getParameter();
		// paramGUI is null until createControl has run; before that, only the fields are updated
		// and the GUI picks them up when it is built.
		if(paramGUI != null)
			paramGUI.updateParms(theSP, os, lang, bridge);
	}

		/**
		 * return the composite
		 * @return the Composite
		 */
		public Composite getComposite(){
			return control;
		}

		/**
		 * update the page 
		 */
		public void updatePage(){

		}

		/**
		 * validate
		 * @return true
		 */
		public boolean validatePage(){
			// Always true, so this page never blocks completion.
			return true;
		}

		/**
		 * set visible and refresh the table
		 * @param visible
		 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
		 */
		public void setVisible(boolean visible) {
			//refresh the table for the case some param changed its name
			if(visible){
				paramGUI.getTable().refresh();
			}		
			// paramGUI is dereferenced above when the page is shown, so createControl must have
			// run first.
			super.setVisible(visible);
		}



	}
