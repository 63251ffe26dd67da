package com.ibm.etools.subuilder.view.udf;

import com.ibm.db2.tools.dev.dc.cm.view.udf.IUdfCreateOption;
import com.ibm.db2.tools.dev.dc.cm.view.udf.UdfCreateWizardAssist;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/***********************************************************
Wizard page for Add/Edit UDF dialog
************************************************************/
public class UdfCreatePageOptions extends WizardPage implements IUdfCreateOption, SelectionListener
{
  public static final String copyright = "(c) Copyright IBM Corporation 2002.";

  //controls
  protected Composite control = null;//the control of the wizard page where we put all the widgtes on
  protected UdfCreateWizardAssist guide = null;//wizard guide
  protected UdfCreateWizard wizard = null;

  protected Label lblSpecific = null;
  protected Text txtSpecific = null;
  protected Label lblJarID = null;
  protected Text txtJarID = null;
  protected Label lblPackage = null;
  protected Text txtPackage = null;

  protected Group grpAccess = null;
  protected Button btnStatic = null;
  protected Button btnDynamic = null;

  protected Button btnBuild = null;


  protected Text txtCollid = null;

  Hashtable advOptions = null;

  /**
   * Holds a jar id given to setJarID before createControl has built txtJarID; it becomes that
   * field's initial text.
   */
  String initJarID = "";


  /**
   * Constructor.
   */
  public UdfCreatePageOptions (String pageName)
  {
    super(pageName);

    // Hashtable takes no null key or value, so putAdvOption with either null throws
    // NullPointerException.
    advOptions = new Hashtable(10);

    // guide is still null here, so validatePage returns true and the page starts out complete
    // before any control exists.
    this.setPageComplete(this.validatePage());
  }

  /**
   * Construct the page and its controls.
   */
  public void createControl(Composite parent)
  {

    Vector vctTabList = new Vector();


    // Add/Edit UDF - Options
    this.setTitle(CMResources.getString(582));
    this.setDescription(CMResources.getString(583));

    // The page must already belong to a UdfCreateWizard when its controls are built, since the
    // assist is read from it here and not in the constructor.
    wizard = (UdfCreateWizard)this.getWizard();
    guide = wizard.getAssist();

    //create the composite for this wizard page
    control = new Composite(parent, SWT.NONE);
    //set help for this wizard page
    WorkbenchHelp.setHelp(control, "com.ibm.etools.subuilder.udf_default_sql");
    //set layout
    GridLayout layout0 = new GridLayout();
    // Three columns: a label in the first, and its text field spanning the other two.
    layout0.numColumns = 3;
    control.setLayout(layout0);

    //controls
    if(!guide.is390())
    {
	    //Specific
		GridData gridData1 = new GridData();
	    // On 390 the specific name and jar id fields are not created.
	    lblSpecific = new Label(control, SWT.NONE);
	    // Option Name
	    lblSpecific.setText(SUBuilderPlugin.createMnemonic(584));
	    lblSpecific.setLayoutData(gridData1);

	    //Text
	    gridData1 = new GridData();
	    gridData1.horizontalAlignment = GridData.FILL;
	    gridData1.grabExcessHorizontalSpace = true;
	    gridData1.horizontalSpan = 2;
	    txtSpecific = new Text(control, SWT.BORDER);
	    txtSpecific.setText("");
	    txtSpecific.setTextLimit(18); // set maximum character for this text field to 18.
	    txtSpecific.setLayoutData(gridData1);
        vctTabList.add(txtSpecific);

	    // This is the help ID for "Option Name" text.
	    WorkbenchHelp.setHelp(txtSpecific, "com.ibm.etools.subuilder.udf_optionspage_specific");

	    //jar id
	    if(!guide.getDetail("sLanguage", "SQL").equals("SQL")) //only for non-SQL languages
	    {
			// The jar id field exists only when the language is not SQL; a missing language detail
			// counts as "SQL".
			gridData1 = new GridData();
		    lblJarID = new Label(control, SWT.NONE);
		    // Jar ID
		    lblJarID.setText(SUBuilderPlugin.createMnemonic(585));
		    lblJarID.setLayoutData(gridData1);

		    gridData1 = new GridData();
		    gridData1.horizontalAlignment = GridData.FILL;
		    gridData1.grabExcessHorizontalSpace = true;
		    gridData1.horizontalSpan = 2;
		    //text
		    txtJarID = new Text(control, SWT.BORDER);
		    txtJarID.setText(initJarID);
		    txtJarID.setLayoutData(gridData1);
            vctTabList.add(txtJarID);

		    // This is the help ID for "JarID" text field.
		    WorkbenchHelp.setHelp(txtJarID, "com.ibm.etools.subuilder.udf_optionspage_jarid");

	    }
    }

	    if(guide.is390())
	    {
	    }
	    //java package
	    if(guide.isJava())
	    {
            GridData gridData1 = new GridData();
            lblPackage = new Label(control, SWT.NONE);
            lblPackage.setText(SUBuilderPlugin.createMnemonic(586));
            lblPackage.setLayoutData(gridData1);

            gridData1 = new GridData();
            gridData1.horizontalAlignment = GridData.FILL;
            gridData1.grabExcessHorizontalSpace = true;
            gridData1.horizontalSpan = 2;
            //text
            txtPackage = new Text(control, SWT.BORDER);
            txtPackage.setText("");
            txtPackage.setLayoutData(gridData1);
            vctTabList.add(txtPackage);

            // This is the help ID for "Package" text field.
            WorkbenchHelp.setHelp(txtPackage, "com.ibm.etools.subuilder.udf_optionspage_package");

	    }

        // static or dynamic: only for java udf
        if(guide.isJava() && guide.getDBVersion() == 8) {
          // The access group exists only for Java on DB version 8; otherwise btnStatic and
          // btnDynamic stay null.
          GridLayout gridLayout2 = new GridLayout();
          gridLayout2.numColumns = 1;

          GridData gridData2 = new GridData();
          gridData2.horizontalSpan = 3;
          grpAccess = new Group(control, SWT.BORDER);
          // Access Method
          grpAccess.setText(CMResources.getString(438));
          grpAccess.setLayoutData(gridData2);
          grpAccess.setLayout(gridLayout2);
          vctTabList.add(grpAccess);

          //Static button
          gridData2 = new GridData();
          btnStatic = new Button(grpAccess, SWT.RADIO);
          // Static
          btnStatic.setText(SUBuilderPlugin.createMnemonic(440));
          btnStatic.setLayoutData(gridData2);

		  //Dynamic button
          gridData2 = new GridData();
          btnDynamic = new Button(grpAccess, SWT.RADIO);
          // Dynamic
          btnDynamic.setText(SUBuilderPlugin.createMnemonic(439));
          btnDynamic.setLayoutData(gridData2);
          // Dynamic starts selected, so isStatic is false unless the user picks Static.
          btnDynamic.setSelection(true);

          WorkbenchHelp.setHelp(btnStatic, "com.ibm.etools.subuilder.udf_optionspage_static");
          WorkbenchHelp.setHelp(btnDynamic, "com.ibm.etools.subuilder.udf_optionspage_dynamic");

        }

		//Build
	    GridData gridData2 = new GridData();
	    gridData2.horizontalSpan = 3;
	    btnBuild = new Button(control, SWT.CHECK);
	    btnBuild.setText(SUBuilderPlugin.createMnemonic(442));
	    btnBuild.setLayoutData(gridData2);
	    // Assumes the assist holds a non-null Boolean under "bBuild"; anything else fails on the
	    // cast or unboxing.
	    btnBuild.setSelection(((Boolean)guide.getDetail("bBuild")).booleanValue());
	    // Checkbox changes are pushed back into the assist through widgetSelected.
	    btnBuild.addSelectionListener(this);
        vctTabList.add(btnBuild);

	    // This is the help id for "Build Component" check box.
	    WorkbenchHelp.setHelp(btnBuild, "com.ibm.etools.subuilder.udf_optionspage_build");



    // vctTabList holds the created controls in the order they were added; that list is passed to
    // createValidTabList.
    control.setTabList(SUBuilderPlugin.createValidTabList(vctTabList, control));

    //make the control visible
    this.setControl(control);
    control.setVisible(true);

  }
  /**
   * Get the top level control for this wizard page.
   */
  public Control getControl()
  {
    return this.control;
  }

  /**
   * Validate the page by checking its content, return a flag to indicate
   * whether this page is valid or not.
   */
  public boolean validatePage()
  {
    boolean bSuccess = true;

    // Only checks that the widgets expected for this language and platform were created, not what
    // the user typed.
    if(guide != null)
    {
	    if(!guide.is390())
	    {
	      if(txtSpecific == null)
	      {
	        bSuccess = false;
	      }
	      if(!guide.getDetail("sLanguage", "SQL").equals("SQL"))
	      {
	        if(txtJarID == null)
	        {
	          bSuccess = false;
	        }
	      }
	    }

	    if(guide.is390())
	    {
	    }
	    if(guide.isJava())
	    {
          if(txtPackage == null)
          {
            bSuccess = false;
          }
          if(guide.isJava() && guide.getDBVersion() == 8) {
            if(btnStatic == null || btnDynamic == null) bSuccess = false;
          }

	      if(btnBuild == null)
	      {
	        bSuccess = false;
	      }
        }
	}

    return bSuccess;
  }
  /**
   * Set the page visible or not, do some layout work if neccessary.
   */
  public void setVisible(boolean visible)
  {
    // Completeness is recomputed each time the page is shown or hidden, after createControl has
    // set guide.
    this.setPageComplete(this.validatePage());

    super.setVisible(visible);
  }

  /**=======================================================
   * Event hanlders.
   */

  /**
   * Called when a SelectionEvent occurs.
   */
  public void widgetDefaultSelected(SelectionEvent e)
  {

  }

  /**
   * Called when a SelectionEvent occurs.
   */
  public void widgetSelected(SelectionEvent e)
  {
    if(e.getSource().equals(btnBuild))
    {
      // Stores the new checkbox state so the assist sees it without waiting for the wizard to
      // finish.
      guide.putDetail("bBuild", new Boolean(btnBuild.getSelection()));
    }
  }

  /**
   * Returns an add'l advanced option stored under the given name,
   * or null if there is none.
   */
  public Object getAdvOption(String opName)
  {
    // Returns null when nothing was stored under this name.
    return advOptions.get(opName);
  }

  /**
   * Stores an add'l advanced option under the given name.
   */
  public void putAdvOption(String opName, Object opValue)
  {
    advOptions.put(opName, opValue);
  }

  // Sets the jar id now if the text field exists, otherwise keeps it for createControl
  public void setJarID(String jarID)
  {
    if (txtJarID != null)
      txtJarID.setText(jarID);
    else
      initJarID = jarID;
  }


  public String getJarID()
  {
    // Returns null when there is no jar id field (SQL language or 390), unlike getSpecific, which
    // returns an empty string.
    if (txtJarID == null)
      return null;
    else
      return txtJarID.getText();
    }

  public String getSpecific()
  {
    if (txtSpecific == null)
      return "";
    else
      return txtSpecific.getText();
    }

  public void setPackage(String pkgName)
  {
    // Has no effect for a non-Java UDF.
    if (guide.isJava()) txtPackage.setText(pkgName);
  }

  public String getPackage()
  {
    // The package name is trimmed; null means the UDF is not Java.
    if (guide.isJava()) return txtPackage.getText().trim();
    else return null;
  }

  // Whether STATIC access is selected on the Java UDF options page.

  public boolean isStatic() {
    // False whenever the access group was not created.
    if (guide.isJava() && btnStatic != null && btnStatic.getSelection()) return true;
    else return false;
  }

  public String getCollid() {
  String collid = txtCollid == null ? "" : txtCollid.getText().trim();
  // A blank or absent collection id falls back to "NULLID".
  if (collid.equals("")) collid = "NULLID";
  return collid;
  }

  public boolean isBuildForDebug()
  {
    // Always false on this page.
    return false;
  }

  // Make sure the assist is taken from the wizard.
  public void initAssist()
  {
    // Refreshes guide from the owning wizard so validatePage and the getters use its current
    // assist.
    guide = ((UdfCreateWizard)this.getWizard()).getAssist();
  }

}
