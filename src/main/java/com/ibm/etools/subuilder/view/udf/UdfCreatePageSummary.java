package com.ibm.etools.subuilder.view.udf;

import com.ibm.db2.tools.dev.dc.cm.view.udf.UdfCreateWizardAssist;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.subuilder.SUBuilderPlugin;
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
 * Wizard page that lists the choices made for a new UDF, one row per key, with each value worked
 * out from the wizard's assist.
 */
public class UdfCreatePageSummary extends PageSummary 
{
	public static final String copyright = "(c) Copyright Example Vendor 2002.";
	protected Button btnShowSQL;
	protected UdfCreateWizardAssist guide;
	protected Composite control;
	protected Table paramTable;
	protected Label lblParameters;
	protected AParameterGUI paramGUI;
	protected RLUDF theUDF;

	/**
	 * Row order must match the indices tested in getUpdatedValue. The Java list has only five
	 * rows, so index 5 (query optimization) never shows for Java.
	 */
	private String[] initialJavaKeys =
	{
		CMResources.getString(517),
		CMResources.getString(518),
		CMResources.getString(519),
		CMResources.getString(522),
		CMResources.getString(520)
			+ CMResources.getString(418)};
	/**
	 * The SQL list has a sixth row, at index 5, which is filled from the "sQUERY" detail.
	 */
	private String[] initialSQLKeys =
	{
		CMResources.getString(517),
		CMResources.getString(518),
		CMResources.getString(519),
		CMResources.getString(522),
		CMResources.getString(520)
			+ CMResources.getString(418),
		CMResources.getString(520)
			+ CMResources.getString(419)};

/** 
 *  Constructor.  Make a new UDF summary page.
 */
public UdfCreatePageSummary(String name, RLUDF newUDF, UdfCreateWizardAssist newAssist) 
{
	super(name);
	setTitle(CMResources.getString(595));
	setDescription(SUBuilderPlugin.getString("UDF_SUMMARYPAGE_DESCRIPTION"));
	// When the wizard builds this page the assist is still null, so getWizard is not reached here.
	// The assist comes later through the wizard's init, after addPage has set the wizard.
	initSummaryOptions(newUDF, newAssist);
}

public void initSummaryOptions(RLUDF newUDF, UdfCreateWizardAssist newAssist)
{
	theUDF = newUDF;
	guide = newAssist;
	
	if (guide != null)
	{
		//Read the current language
		String newLang = (String) guide.getDetail("sLanguage");

		//Reset the parameters, since that can change by definition
		RoutineParameterUtil params =
				((UdfCreateWizard) getWizard()).getParameter();
		// paramGUI exists only after getParamTable has run; before that, only the fields are
		// updated.
		if (paramGUI != null)
			paramGUI.updateParms(theUDF, guide.getOS(), newLang, params);
	}
	
	//Set the page complete
	setPageComplete(validatePage());

}

/** 
 *  Create the key vector for the page.
 */
public Vector createKeys() 
{
	Vector k;

	//Make a default summary page
	guide = ((UdfCreateWizard) getWizard()).getAssist();
	
	// The key list is rebuilt on each call, so the rows follow isJava at that moment.
	if (guide.isJava())
	{
		k = new Vector(Arrays.asList(initialJavaKeys));
	}
	else
	{
		k = new Vector(Arrays.asList(initialSQLKeys));
	}

	return k;
}

/** 
 *  Create the initial control for the page.
 *
 *  @param parent - The parent composite
 */
public void createControl(Composite parent) 
{
	//Create the initial page
	super.createControl(parent);
		
	//Set the plugin help context information
	WorkbenchHelp.setHelp(getControl(), 
							"com.ibm.etools.subuilder.udf_default_sql");

}

/** 
 *  Get the value that should be shown in the table.
 *
 *  @param key - The key in the vector for the table which we
 *               are interested in.
 */
protected Object getUpdatedValue(Object key) 
{
	// A row is found by its key's position, and indexOf returns the first match, so keys must stay
	// distinct. Null comes back when no branch sets a value, e.g. a return kind that is none of
	// scalar, table or row, or a "sQUERY" other than 0 or 1.
	Object currValue = null;
	
	//UDF name
	if (keys.indexOf(key) == 0)
	{
		currValue = guide.getDetail("sUdf_Name");
	}
	
	//Language
	if (keys.indexOf(key) == 1)
	{
		if (guide.isJava())
			currValue = "Java";
		else
			currValue = "SQL";
	}
	
	//Type of UDF
	if (keys.indexOf(key) == 2)
	{
		currValue = CMResources.getString(413);
	}
	
	//Build the routine or not
	if (keys.indexOf(key) == 3)
	{
		// "bBuild" must hold a Boolean; the wizard's init stores FALSE, so this unboxing does not
		// meet null after init.
		if ( ((Boolean) guide.getDetail("bBuild")).booleanValue() )
		{
			currValue = CMResources.getString(483);
		}
		else
		{
			currValue = CMResources.getString(484);
		}
	}
	
	//Return type
	if (keys.indexOf(key) == 4)
	{
		if ( ((Boolean) guide.getDetail("bReturnScalar")).booleanValue() )
		{
			//The type was scalar
			UdfCreatePageReturnType rtPage = (UdfCreatePageReturnType)
				getWizard().getPage("ReturnDataType");
			// This page name must match the "ReturnDataType" name given in the wizard's
			// createAdditionalPages.
			currValue = CMResources.getString(567) + " - " +
				rtPage.getScalarReturnType().toString();
		}
		else
		{
			//The udf returns a table or a row
			if ((((Boolean) guide.getDetail("bReturnTable", true)).booleanValue() ) )
			{
				currValue = CMResources.getString(568);
			}
			else if ((((Boolean) guide.getDetail("bReturnRow", true)).booleanValue() ) )
			{
				currValue = CMResources.getString(569);
			}

		}
	}
	
	//Query optimization
	if (keys.indexOf(key) == 5)
	{
		if (!guide.isJava())
		{
			if ((((Integer) guide.getDetail("sQUERY")).intValue() == 1) )
			{
				currValue = CMResources.getString(597);
			}
			else if((((Integer) guide.getDetail("sQUERY")).intValue() == 0) )
			{
				currValue = CMResources.getString(474);
			}
		}
	}

	return currValue;
}

/** 
 *  Create the parameter table.
 *
 *  @param p - The parent composite
 */
public Table getParamTable(Composite p) 
{
	// A new parameter GUI is built on every call, and later refreshes in setVisible and
	// initSummaryOptions act on the newest one. guide must already be set.
	Table output = null;

	RoutineParameterUtil params =
			((UdfCreateWizard) getWizard()).getParameter();
	String lang = (String) guide.getDetail("sLanguage");
	guide.getOS();
	//Make sure we are up to date
	paramGUI = ParameterGUIFactory.getInstance().createParameterGUI(p, SWT.NONE, 
		theUDF, guide.getOS(), lang, ParameterGUIFactory.KIND_PARAMETERS, params);

	//Create the input/output table
	paramGUI.createTable(p);
			output = paramGUI.getTable().getTable();

	//Add the listener for column resize
	paramGUI.getTable().getTable().addListener(SWT.Resize, new Listener() {
		// Runs on every resize so the column widths follow the table's new size.
		public void handleEvent(Event event)
		{
			//Reset the column widths
			paramGUI.resetColumnWidths();
		}});

	paramGUI.getTable().refresh();

	return(output);
}

/** 
 *  Create the button row holding the "show sql" button.
 *
 *  @param parent - The parent composite
 */
protected Composite createButtom(Composite parent) 
{
	//Create the internal grid to place the "show sql" button
	//on the same row as other buttons
	Composite panel = new Composite(parent, SWT.NULL);
	GridLayout gl = new GridLayout();
	gl.numColumns = 4;
	panel.setLayout(gl);
	GridData gd = new GridData();
	gd.horizontalAlignment = GridData.END;

	//Add the show sql button
	btnShowSQL = new Button(panel, SWT.PUSH);
	btnShowSQL.setText(SUBuilderPlugin.getString("SUMMARYPAGE_SHOWSQL"));
	btnShowSQL.setToolTipText(SUBuilderPlugin.getString("TT_UDF_SUMMARYPAGE_BTNSHOWSQL"));	
	btnShowSQL.setLayoutData(gd);
	btnShowSQL.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent ev) 
			{
				// The assist, parameters and UDF are read from the wizard at click time, so the
				// dialog shows the state current when it opens.
				UdfCreateWizard wizard = ((UdfCreateWizard) getWizard());
				UdfCreateSQLStmtDialogue sDlg =
							new UdfCreateSQLStmtDialogue(getShell(), UdfCreatePageDefinition.udfEditorTitle, wizard.getAssist(),
														wizard.getParameter(),
														wizard.getUDF());

				sDlg.open();
			}
		});

	//Set the help context for the button
	WorkbenchHelp.setHelp(btnShowSQL, "com.ibm.etools.subuilder.summarypage_statement");

	return(panel);
}

/** 
 *  Make this page visible or not visible.
 *
 *  @param b - Make the page visible?
 */
public void setVisible(boolean b) 
{
	//Update the table of parameters
	if (b)
	{
		paramGUI.getTable().refresh();
	}

	//The super's set visible
	super.setVisible(b);
}

/** 
 *  Validate the other parts of the page.
 *
 */
public boolean validatePage() 
{
	//Always return true
	// Always true, so this page never holds back completion.
	return true;
}

}
