package com.ibm.etools.subuilder.view.udf;

import com.ibm.db2.tools.dev.dc.cm.view.udf.UdfCreateWizardAssist;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.RoutineParameterUtil;
import com.ibm.etools.subuilder.view.parameter.AParameterGUI;
import com.ibm.etools.subuilder.view.parameter.ParameterGUIFactory;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.help.WorkbenchHelp;

/***********************************************************
Wizard page for Add/Edit UDF dialog
************************************************************/
public class UdfCreatePageParameter extends WizardPage
{
  public static final String copyright = "(c) Copyright IBM Corporation 2002.";

  //controls
  protected Composite control = null;//the control of the wizard page where we put all the widgtes on
  protected UdfCreateWizardAssist guide = null;//wizard guide
  protected UdfCreateWizard wizard = null;

  protected AParameterGUI paramGUI = null;
  protected Composite cmpParamGUI = null;
  protected Label lblParameters = null;
  protected String lang = null;
  protected RLUDF theUDF = null;


  /**
   * Constructor.
   */
  public UdfCreatePageParameter (String pageName, RLUDF udf)
  {
    super(pageName);

    // guide is still null and validatePage always returns true, so the page starts out complete;
    // theUDF is set afterwards because validation does not use it.
    this.setPageComplete(this.validatePage());
    this.theUDF = udf;
  }

  /**
   * Construct the page and its controls.
   */
  public void createControl(Composite parent)
  {

    // UDF - Parameters
    this.setTitle(CMResources.getString(580));
    this.setDescription(CMResources.getString(581));

    wizard = (UdfCreateWizard)this.getWizard();
    guide = wizard.getAssist();
    // The language is taken from the assist as stored and may be null if it was never set.
    lang = (String)guide.getDetail("sLanguage");
    int os = guide.getOS();

    //create the composite for this wizard page
    control = new Composite(parent, SWT.NONE);
    //set help for this wizard page
    WorkbenchHelp.setHelp(control, "com.ibm.etools.subuilder.udf_default_sql");
    //set layout
    GridLayout layout0 = new GridLayout();
    layout0.numColumns = 2;
    control.setLayout(layout0);

    //controls
    GridData gridData1 = new GridData();
    gridData1.horizontalSpan = 2;
    lblParameters = new Label(control, SWT.LEFT);
    lblParameters.setText(CMResources.getString(450));
    lblParameters.setLayoutData(gridData1);

    GridData gridData2 = new GridData();
    gridData2.horizontalAlignment = GridData.FILL;
    gridData2.verticalAlignment = GridData.FILL;
    gridData2.widthHint = 100;
    gridData2.heightHint = 100;
    gridData2.grabExcessHorizontalSpace = true;
    gridData2.grabExcessVerticalSpace = true;
    RoutineParameterUtil routineUtil = ((UdfCreateWizard)getWizard()).getParameter();
    // getComposite returns control, so control must be created before this call.
    paramGUI = ParameterGUIFactory.getInstance().createParameterGUI(getComposite(),
                                                                 SWT.NONE,
                                                                 theUDF,
                                                                 os,
                                                                 lang,
                                                                 ParameterGUIFactory.KIND_PARAMETERS,
                                                                 routineUtil);
    // Assign WorkbenchHelp IDs to the 5 buttons in UDF Parameters.
    // Those IDs correspond to the actual ids for context help
    paramGUI.setInfoPop(AParameterGUI.BTN_ADD, "com.ibm.etools.subuilder.udf_parampage_add");
    paramGUI.setInfoPop(AParameterGUI.BTN_CHANGE, "com.ibm.etools.subuilder.udf_parampage_change");
    paramGUI.setInfoPop(AParameterGUI.BTN_REMOVE, "com.ibm.etools.subuilder.udf_parampage_remove");
    paramGUI.setInfoPop(AParameterGUI.BTN_MOVEUP, "com.ibm.etools.subuilder.udf_parampage_moveup");
    paramGUI.setInfoPop(AParameterGUI.BTN_MOVEDOWN, "com.ibm.etools.subuilder.udf_parampage_movedown");

    // The info pop IDs are set before createGUI and the tooltips after it; indexes 0 to 4 are the
    // add, change, remove, move up and move down buttons, as the IDs and tooltip keys show.
    paramGUI.createGUI();

    paramGUI.setToolTip(AParameterGUI.BTN_ADD, SUBuilderPlugin.getString("TT_UDF_PARAMPAGE_BTNADD"));
    paramGUI.setToolTip(AParameterGUI.BTN_CHANGE, SUBuilderPlugin.getString("TT_UDF_PARAMPAGE_BTNCHANGE"));
    paramGUI.setToolTip(AParameterGUI.BTN_REMOVE, SUBuilderPlugin.getString("TT_UDF_PARAMPAGE_BTNREMOVE"));
    paramGUI.setToolTip(AParameterGUI.BTN_MOVEUP, SUBuilderPlugin.getString("TT_UDF_PARAMPAGE_BTNMOVEUP"));
    paramGUI.setToolTip(AParameterGUI.BTN_MOVEDOWN, SUBuilderPlugin.getString("TT_UDF_PARAMPAGE_BTNMOVEDOWN"));

    cmpParamGUI = paramGUI.getParamGUI();
    // The parameter area fills both directions and takes the spare space, with a 100 by 100 size
    // hint.
    cmpParamGUI.setLayoutData(gridData2);

    // Column widths are recomputed whenever the table is resized.
    paramGUI.getTable().getTable().addListener(SWT.Resize, new Listener()
        {
          public void handleEvent(Event e)
          {
            paramGUI.resetColumnWidths();
          }
        });
    paramGUI.getTable().refresh();

    //make the control visible
    this.setControl(control);
  }

    /**
     * Takes a new UDF and assist; if createControl has not run yet, paramGUI is null and only the
     * fields change.
     */
    public void updateParameterPage(RLUDF udf, UdfCreateWizardAssist assist)
    {
	this.theUDF = udf;
    this.guide = assist;
	int os = this.guide.getOS();
	lang = (String)this.guide.getDetail("sLanguage");
	RoutineParameterUtil routineUtil = ((UdfCreateWizard)getWizard()).getParameter();
	if (paramGUI != null)
	    paramGUI.updateParms(theUDF, os, lang, routineUtil);
    }

  /**
   * Get the top level control for this wizard page.
   */
  public Control getControl()
  {
    return this.control;
  }
  /**
   * Get the top level composite.
   */
  public Composite getComposite()
  {
    return this.control;
  }
  /**
   * Validate the page by checking its content, return a flag to indicate
   * whether this page is valid or not.
   */
  public boolean validatePage()
  {
    // Always true, so this page never blocks the wizard.
    return true;
  }
  /**
   * Set the page visible or not, do some layout work if neccessary.
   */
  public void setVisible(boolean visible)
  {
    if (visible) {
      // The table is refreshed each time the page is shown so it lists the current parameters;
      // createControl must have run first.
      paramGUI.getTable().refresh();
    }
    this.setPageComplete(this.validatePage());

    super.setVisible(visible);
  }


}
