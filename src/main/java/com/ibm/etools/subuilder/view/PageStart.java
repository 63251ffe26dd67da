/*
 * Abstract wizard page that lets the user pick a database schema and type a name, showing either
 * panel or both according to the bit flags in mode. The schema panel's Browse button opens a
 * selection dialog, stores the chosen schema on the page, fills two read-only texts, calls
 * propagateSchemaChange and re-evaluates completion. The name panel calls updateName and
 * validatePage on every edit. Subclasses supply those three hooks, and the static label strings
 * must be assigned before createControl because the panels read them when built. Help ids and
 * tooltips are stored by index and applied later by setInfoPops and setToolTips.
 */
package com.ibm.etools.subuilder.view;

import com.ibm.db2.tools.dev.dc.cm.view.udf.UdfCreateWizardAssist;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rsc.ui.util.DBASelectionDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.WorkbenchHelp;

/**
* <p><b>PageStart</b></p>
* <p>
* Implements a wizard page that lets the user select the parent
* RDB schema and enter a name.
* </p>
* 
*/
public abstract class PageStart extends WizardPage {

	public static final String copyright = "(c) Copyright Example Vendor 2002.";

	/**
	 * Bit flags combined with |: mode 3 shows both panels, 1 only the schema panel, 2 only the
	 * name panel.
	 */
	public static final int SHOW_SCHEMASELECT = 1;
	public static final int SHOW_NAMESELECT = 2;

	protected int mode;

	//infopop section
	private String[] infoPops = new String[INFOPOP_ARRAYLENGTH];
	public static final int INFOPOP_ARRAYLENGTH = 2; //number of elements in info pop support array
	public static final int INFOPOP_SCHEMABROWSE = 0;
	public static final int INFOPOP_NAME = 1;

	//tooltip section
	private String[] tooltips = new String[TOOLTIP_ARRAYLENGTH];
	public static final int TOOLTIP_ARRAYLENGTH = 1; //number of elements in tooltip support array
	public static final int TOOLTIP_SCHEMABROWSE = 0;

	public static final int SEPARATORHEIGHT = 30;

	/**
	 * These strings are static, so every PageStart shares them; each defaults to empty and the
	 * panels read it once at construction, so later changes do not relabel controls that already
	 * exist.
	 */
	public static String STR_WIZARD_TITLE = "";

	public static String STR_PAGE_TITLE = "";

	public static String STR_PAGE_DESCRIPTION = "";

	public static String STR_SCHEMA_DESCR = "";

	public static String STR_SCHEMA_LBL_DATABASE = "";

	public static String STR_SCHEMA_LBL_SCHEMA = "";

	public static String STR_SCHEMA_BTN_BROWSE ="";

	public static String STR_NAME_DESCR = "";

	public static String STR_NAME_LBL_NAME = "";

	public static String STR_SCHEMADIALOG_DESCR = "";

	public static String STR_SCHEMADIALOG_TITLE = "";

	  protected Composite control;

	  protected UdfCreateWizardAssist guide;

	  protected RDBDatabase selectedDB = null;
	  /**
	   * True once a schema is chosen through the dialog, and true from the start when the schema
	   * panel is not part of mode.
	   */
	  protected boolean schemaSelected = false;

	  /**
	   * Written by the schema panel; stays null until the dialog returns an accepted schema.
	   */
	  protected RDBSchema selectedSchema = null;

	  protected PageStart.NamePanel namePanel;

	  protected SchemaSelectPanel schemaPanel;

	  static class SchemaSelectPanel extends Composite {
	    public static final String copyright = "(c) Copyright Example Vendor 2002.";

	    protected Label lblDatabase;
	  
	    protected Label lblSchema;
	    protected Label lblSchemaSelect;

	    protected Text txtDatabase;
	    protected Text txtSchema;
	    protected Button btnSchemaBrowse;

	    /**
	     * Back reference through which the panel writes the selection into the page and calls its
	     * hooks.
	     */
	    private final PageStart page;
	    
	    public SchemaSelectPanel(PageStart page, Composite parent, int style) {
	      super(parent, style);
	      this.page = page;
	      
	      SchemaSelectPanel selectPanel = this;

	      // Add a grid data to the SchemaSelectPanel.
	      GridData selectPanelGridData = new GridData(GridData.FILL_HORIZONTAL);

	      selectPanel.setLayoutData(selectPanelGridData);
	  
	      // Use a grid layout for the SchemaSelectPanel.
	      GridLayout selectPanelLayout = new GridLayout();  
	      // Three columns per row: label, text and a button column.
	      selectPanelLayout.numColumns = 3;
	  
	      selectPanel.setLayout(selectPanelLayout);

	      
	      // Add description text
	      if (STR_SCHEMA_DESCR != null) {
	        GridData descrRowGridData = new GridData();
	        // Spanning all three columns keeps the description on its own row.
	        descrRowGridData.horizontalSpan = 3;
	        this.lblSchemaSelect = new Label(selectPanel, SWT.NONE);
	        lblSchemaSelect.setText(STR_SCHEMA_DESCR);
	        lblSchemaSelect.setLayoutData(descrRowGridData);
	      }
	  
	      // Add a 'database' text box to the SchemaSelectPanel.
	      GridData databaseLabelGridData = new GridData();
	      databaseLabelGridData.horizontalIndent = 25;
	      this.lblDatabase = new Label(selectPanel, SWT.NONE);
	      lblDatabase.setText(STR_SCHEMA_LBL_DATABASE);
	      lblDatabase.setLayoutData(databaseLabelGridData);

	      GridData databaseTextGridData = new GridData();
	      databaseTextGridData.horizontalAlignment = GridData.FILL;
	      databaseTextGridData.grabExcessHorizontalSpace = true;
	      databaseTextGridData.horizontalIndent = 10;
	      this.txtDatabase = new Text(selectPanel, SWT.BORDER | SWT.SINGLE);
	      txtDatabase.setEditable(false);
	      txtDatabase.setLayoutData(databaseTextGridData);
	  
	      // Add a 'button' placeholder
	      Control buttonPlaceHolderControl = new Label(selectPanel, SWT.NONE);
	      buttonPlaceHolderControl.setLayoutData(new GridData());
	  
	      // Add a 'schema' text box to the SchemaSelectPanel.
	      GridData schemaLabelGridData = new GridData();
	      schemaLabelGridData.horizontalIndent = 25;
	      this.lblSchema = new Label(selectPanel, SWT.NONE);
	      lblSchema.setText(STR_SCHEMA_LBL_SCHEMA);
	      lblSchema.setLayoutData(schemaLabelGridData);

	      GridData schemaTextGridData = new GridData();
	      schemaTextGridData.horizontalAlignment = GridData.FILL;
	      schemaTextGridData.horizontalIndent = 10;
	      this.txtSchema = new Text(selectPanel, SWT.BORDER | SWT.SINGLE);
	      txtSchema.setEditable(false);
	      txtSchema.setLayoutData(schemaTextGridData);
	  
	      // Add a 'Browse' button to the SchemaSelectPanel.
	      GridData browseButtonGridData = new GridData();

	      SelectionListener listener = new SelectionAdapter() {
	        public void widgetSelected(SelectionEvent e) {
	          handleSchemaSelectionBrowse();
	        }
	      };
	  
	      this.btnSchemaBrowse = new Button(selectPanel, SWT.PUSH);
	      btnSchemaBrowse.setText(STR_SCHEMA_BTN_BROWSE);
	      btnSchemaBrowse.setLayoutData(browseButtonGridData);
	      btnSchemaBrowse.addSelectionListener(listener);
	  
	      // Set the tab traverse sequence for the schema selection panel. 
	      selectPanel.setTabList(new Control[] {btnSchemaBrowse});
	    }

	    /**
	     * A non-null result from queryForSchema replaces the page's schema and remembers the
	     * previous one, while a null result keeps whatever was chosen before. If the page then
	     * holds a schema the texts are refilled and propagateSchemaChange is called: cancelling
	     * after an earlier pick refills the same names and passes null as the old schema. With no
	     * schema at all both texts are cleared, and completion is re-evaluated in every case.
	     */
	    public void handleSchemaSelectionBrowse() {

	    RDBSchema newSchema = queryForSchema();
	    RDBSchema oldSchema = null; // only set if schema is changed

	    if (newSchema != null) {
	      // Selected schema - make parent page update fields
	      oldSchema = page.selectedSchema; // save old value for call to prop change routine
	      page.selectedSchema = newSchema;
	      page.schemaSelected = true;
	    }

	    if (page.selectedSchema != null) {
	      // Schema selected - change the browser
	      txtDatabase.setText(page.selectedSchema.getDatabase().getName());
	      txtSchema.setText(page.selectedSchema.getName());
	      page.propagateSchemaChange(oldSchema);
	    }
	    else {
	      // No schema selected - reset the browser appropriately
	      txtDatabase.setText("");
	      txtSchema.setText("");
	    }

	    page.setPageComplete(page.validatePage());

	  }

	    protected RDBSchema queryForSchema() {

	    boolean mismatchError;
	    RDBSchema rdbSchema;

	    // The hosting wizard must be a SpUdfCreateWizard, otherwise this cast throws
	    // ClassCastException.
	    SpUdfCreateWizard wizard = (SpUdfCreateWizard) page.getWizard();

	    // Bring up the RDB Schema Selection dialog.
	    DBASelectionDialog dialog =
	      new DBASelectionDialog(
	      this.getShell(),
	      PageStart.STR_SCHEMADIALOG_DESCR,
	      4, 2);

	    dialog.setTitle(STR_SCHEMADIALOG_TITLE);

	    // The dialog reopens as long as the chosen schema fails the wizard's validity check;
	    // cancelling, or a result that is not exactly one item, ends the loop with null.
	    do{

	      dialog.open();
	      // Reset on each pass so a schema rejected on the previous pass is not returned after a
	      // cancel.
	      rdbSchema = null;

	      mismatchError = false;
	      
	      if (dialog.getReturnCode() == Window.OK) {

	        // The OK button was pressed. Get the selected schema.
	        Object [] schemas = dialog.getResult();
	        // Only a single selection counts; none or several leave rdbSchema null.
	        if (schemas != null && schemas.length == 1) {
	          rdbSchema = (RDBSchema) schemas[0];
	        }
	      }
	      
	      // verify schema selected has valid combination of routine-type/datatype-set/language
	      if (rdbSchema != null)
	        mismatchError = 
	          !wizard.checkRoutineTypeValidity(
	            rdbSchema.getDatabase().getDomain().getValueDomainType(),
	            wizard.getObjectType(),
	            wizard.getLanguage());

	    } while (mismatchError);

	    return rdbSchema;

	  }

	  }

	/**
	 * Takes the page name and a mode built from the SHOW_ flags.
	 */
	public PageStart(String pageName, int modeIn) {

	    super(pageName);

	    mode = modeIn;
	    // validatePage runs here before any subclass constructor body, so subclass fields it reads
	    // still hold their default values.
	    setPageComplete(validatePage());

	    // Without the schema panel the user has nothing to pick, so the schema requirement counts
	    // as met.
	    if ((mode & SHOW_SCHEMASELECT) != SHOW_SCHEMASELECT) {

	      schemaSelected = true; //no need for user to select, already have 1 schema
	      
	    }

	  }
	  
	/**
	 * Called after the selection is shown, with the previously selected schema, or with null when
	 * there was none or the dialog was cancelled.
	 */
	protected abstract void propagateSchemaChange(RDBSchema oldSchema);

	  protected abstract boolean validatePage();

	  protected abstract void updateName();

	  /**
	   * Builds a single-column page: the schema panel first, then the name panel, each only if its
	   * flag is in mode.
	   */
	  public void createControl(Composite parent) {

	  boolean nameShown = false;
	  boolean schemaShown = false;

	  setTitle(STR_PAGE_TITLE);
	  setDescription(STR_PAGE_DESCRIPTION);

	  control = new Composite(parent, SWT.NONE);
	  GridLayout pageLayout = new GridLayout();
	  control.setLayout(pageLayout);

	  if ((mode & SHOW_SCHEMASELECT) == SHOW_SCHEMASELECT) {
	    if (schemaShown){
	      createSeparator(control);
	    }
	    schemaShown = true;
	    schemaPanel = new SchemaSelectPanel(this, control, SWT.NONE);
	    schemaPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	  }

	  if ((mode & SHOW_NAMESELECT) == SHOW_NAMESELECT) {
	    // A separator goes in only when a panel was already added above, which happens in mode 3.
	    if (nameShown || schemaShown) {
	      createSeparator(control);
	    }
	    nameShown = true;
	    namePanel = new NamePanel(this, control, SWT.NONE); 
	    namePanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	  }

	  // With only the schema panel, the composite's default tab order is kept.
	  if (schemaPanel != null && namePanel != null)
	    control.setTabList(new Control[] {schemaPanel, namePanel});
	  else if (namePanel != null)
	    control.setTabList(new Control[] {namePanel});

	  setControl(control);
	  control.setVisible(true);

	  }

	  public static class NamePanel extends Composite {

	    public static final String copyright = "(c) Copyright Example Vendor 2002.";

	    protected Label lblNameDescr;
	    protected Label lblName;

	    protected Text txtName;

	    public Text getTxtName() {
	      return txtName;
	    }

	    final PageStart page;
	    
	    public NamePanel(PageStart page, Composite parent, int style) {

	      super(parent, style);
	      this.page = page;

	      NamePanel namePanel = this;

	      // Add a grid data to the NamePanel
	      GridData namePanelGridData = new GridData(GridData.FILL_HORIZONTAL);
	      namePanel.setLayoutData(namePanelGridData);

	      // Use a grid layout for the NamePanel
	      GridLayout namePanelLayout = new GridLayout();
	      // Two columns, label and text; the description spans both.
	      namePanelLayout.numColumns = 2;
	      namePanel.setLayout(namePanelLayout);

	      // Add description text
	      if (STR_NAME_DESCR != null) {
	        GridData descrRowGridData = new GridData();
	        descrRowGridData.horizontalSpan = 2;
	        this.lblNameDescr = new Label(namePanel, SWT.NONE);
	        lblNameDescr.setText(STR_NAME_DESCR);
	        lblNameDescr.setLayoutData(descrRowGridData);
	      }

	      // Add a 'name' label to the NamePanel
	      GridData nameLabelGridData = new GridData();
	      this.lblName = new Label(namePanel, SWT.NONE);
	      lblName.setText(STR_NAME_LBL_NAME);
	      lblName.setLayoutData(nameLabelGridData);
	      
	      // Add a 'name' text box to the NamePanel
	      GridData nameTextGridData = new GridData();
	      nameTextGridData.horizontalAlignment = GridData.FILL;
	      nameTextGridData.grabExcessHorizontalSpace = true;
	      nameTextGridData.horizontalIndent = 10;
	      this.txtName = new Text(namePanel, SWT.BORDER | SWT.SINGLE);
	      txtName.setLayoutData(nameTextGridData);
	      
	      // Revalidate the page whenever the name changes
	      txtName.addListener(SWT.Modify,
		        new Listener() {
		  
		          // Every edit to the name is handed on and re-evaluates page completion.
		          public void handleEvent(Event e) {
		            // updateName runs before validatePage, so any state it records from the text
		            // is in place when completion is evaluated.
		            page.updateName();
		            page.setPageComplete(page.validatePage());
		          }
		      });

	    }

	    /**
	     * Setting the text fires the Modify listener, so updateName and validatePage run as a side
	     * effect; a null name leaves the text unchanged.
	     */
	    public void setTextName(String name) {

	    if (name != null)
	      txtName.setText(name);

	  }

	    public String getTextName() {

	    return txtName.getText();

	  }
	  
	  }

	  protected void createSeparator(Composite parent) {

	  // The separator fills the width and asks for SEPARATORHEIGHT pixels of height.
	  GridData gd = new GridData(GridData.FILL_HORIZONTAL);
	  gd.heightHint = SEPARATORHEIGHT;
	  Label label = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
	  label.setLayoutData(gd);

	}

	  /**
	   * Null until createControl has run.
	   */
	  public Control getControl() {

	  return control;

	}

	/**
	 * Returns the database of the selected schema, or null while none is selected.
	 */
	public RDBDatabase getRDBDatabase() {

	    if (selectedSchema != null)
	      return selectedSchema.getDatabase();
	    else
	      return null;

	  }

	  public RDBSchema getSchema() {

	    return selectedSchema;

	  }

	/**
	 * Does nothing before createControl or when the name panel is not shown.
	 */
	public void setNameText(String name) {

	    if (namePanel != null) {
	      namePanel.setTextName(name);
	    }
	    
	  }

	/**
	 * Returns an empty string when there is no name panel, so callers need no null check.
	 */
	public String getNameText() {

	    if (namePanel != null) {
	      return namePanel.getTextName();
	    } else {
	      return "";
	    }
	    
	  }

	  /**
	   * Out-of-range indexes are ignored silently.
	   */
	  public void setInfoPop(int index, String val) {

	  if (index >= 0 && index < INFOPOP_ARRAYLENGTH) {
	      infoPops[index] = val;
	    }

	}

	  /**
	   * Applies the stored help ids only to controls that exist, so it must be called after
	   * createControl; a panel left out of mode is skipped.
	   */
	  public void setInfoPops() {
	  
	  if (namePanel != null && namePanel.txtName != null)
	    WorkbenchHelp.setHelp(namePanel.txtName, infoPops[INFOPOP_NAME]);
	  if (schemaPanel != null && schemaPanel.btnSchemaBrowse != null)
	    WorkbenchHelp.setHelp(schemaPanel.btnSchemaBrowse, infoPops[INFOPOP_SCHEMABROWSE]);
	  
	}

	  public void setToolTip(int index, String val) {

	  if (index >= 0 && index < TOOLTIP_ARRAYLENGTH) {
	      tooltips[index] = val;
	    }

	}

	  /**
	   * Applies the Browse tooltip; like setInfoPops it must follow createControl and is skipped
	   * when the schema panel is absent.
	   */
	  public void setToolTips() {
	  
	  if (schemaPanel != null && schemaPanel.btnSchemaBrowse != null) {
	    schemaPanel.btnSchemaBrowse.setToolTipText(tooltips[TOOLTIP_SCHEMABROWSE]);
	    
	  }
	  
	}

	};
