package com.ibm.etools.subuilder.view.udf;

import com.ibm.db2.tools.dev.dc.cm.model.ModelUtil;
import com.ibm.db2.tools.dev.dc.cm.util.SQLStatement;
import com.ibm.db2.tools.dev.dc.cm.view.udf.IUdfCreateWizard;
import com.ibm.db2.tools.dev.dc.cm.view.udf.UdfCreateWizardAssist;
import com.ibm.db2.tools.dev.dc.mri.MsgResources;
import com.ibm.etools.emf.ref.RefBaseObject;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.emf.workbench.ReferencedXMIResourceImpl;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rsc.RSCPlugin;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.sqlmodel.providers.rdbschema.UDFFolder;
import com.ibm.etools.subuilder.SUBuilderPersistence;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;
import com.ibm.etools.subuilder.view.PageStart;
import com.ibm.etools.subuilder.view.RoutineParameterUtil;
import com.ibm.etools.subuilder.view.SpUdfCreateWizard;


import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard that creates a UDF under a schema, gathers its definition across pages through a
 * UdfCreateWizardAssist, and saves it on finish or removes it on cancel.
 */
public class UdfCreateWizard extends SpUdfCreateWizard implements INewWizard, IUdfCreateWizard
{
	public static final String copyright = "(c) Copyright Example Vendor 2002.";
	
	protected RLUDF udf; 
	protected UdfCreatePageStart namePage;
	protected UdfCreatePageDefinition definitionPage;
	protected UdfCreatePageReturnType returnDataTypePage;
	protected UdfCreatePageParameter parameterPage;
	protected UdfCreatePageOptions optionsPage;
	protected UdfCreatePageSummary summaryPage;
	/**
	 * True only with the schema constructor; finish then expands and selects the new UDF in the
	 * navigator.
	 */
	private boolean  showUDF = false;
	/**
	 * Stays true until performFinish clears it; performCancel sets it again.
	 */
	protected boolean cancel;
	
	UdfCreateWizardAssist guide;
	RoutineParameterUtil params;

public UdfCreateWizard(int language) 
{
	//Create the underlying container
	super(SpUdfCreateWizard.OBJECT_UDF, language);

	setDefaultPageImageDescriptor(SUBuilderPlugin.getPlugin().getImageDescriptor("udf_wiz"));

	// This constructor adds at most the name page; no UDF object, guide or params are made here.
	if (DB2installed)
	{
		if (language == SpUdfCreateWizard.LANGUAGE_SQL)
		{
			setWindowTitle(SUBuilderPlugin.getString("UDF_WIZ_TITLE_SQL"));
		}
		createNamePage(PageStart.SHOW_SCHEMASELECT | PageStart.SHOW_NAMESELECT);
	}
}
/** 
 *  Constructor, passes language & object type to super.
 *
 *  @param schema the schema the new UDF is created in
 *  @param language SpUdfCreateWizard.LANGUAGE_SQL or another language
 */
public UdfCreateWizard(RDBSchema schema, int language) 
{
	super(SpUdfCreateWizard.OBJECT_UDF, language, schema);

	setDefaultPageImageDescriptor(SUBuilderPlugin.getPlugin().getImageDescriptor("udf_wiz"));

	if (language == SpUdfCreateWizard.LANGUAGE_SQL)
	{
		setWindowTitle(SUBuilderPlugin.getString("UDF_WIZ_TITLE_SQL"));
	}
	showUDF = true;

	//Create the underlying object we are editing. This routine will create the
	// the initial routine and an entry in the Routine Folder under the given
	// schema.
	createUDFObject();

	// Pages are added only when createObject gave a UDF. The pages must exist before init, which
	// fills them, so the summary page is built with a null guide.
	if (getUDF() != null)
	{
		//Create the name page
		createNamePage(PageStart.SHOW_NAMESELECT);

		//Create the remaining pages
		createAdditionalPages();

		//Create the utility
		init();
		
		//Now show the right pane view
		showView();
	}
}
/** 
 *  Initalize the guide.
 *
 */
public void init()
{
	cancel = true;
	// A new assist on each call, so earlier detail values are dropped.
	guide = new UdfCreateWizardAssist(udf, 0, this);
	guide.putDetail("sLanguage", udf.getLanguage());
	// Default value so later Boolean reads of "bBuild" do not unbox null.
	guide.putDetail("bBuild", Boolean.FALSE);
	if ("SQL".equals(getLanguage()))
	{
		setWindowTitle(
			SUBuilderPlugin.getString("UDF_WIZ_TITLE_SQL"));
	}

	params = new RoutineParameterUtil();
	params.createValidParamTypes(udf.getSchema().getDatabase().getRlCon());

	//Use the name entered on the name page
	String uName = ((UdfCreatePageStart) getNamePage()).getNameText();
	// A non-empty name typed on the name page wins; otherwise the name page is filled with the
	// routine's own name.
	if (uName != null && uName.length() > 0)
	{
		udf.setName(uName);
		guide.putDetail("sUdf_Name", uName);
	}
	else
	{
		//Reset the name page
		((UdfCreatePageStart) getNamePage()).setName(udf.getName());
	}

	//Get the default jarid
	if (guide.isJava())
	{
		((UdfCreatePageOptions)getOptionsPage()).setJarID(guide.getDefaultJarID());
	}

	//Update the sql statement
	((SQLStatement) guide.getSqlStmt().firstElement()).setDML(getInitSQL());

	//Initialize the other pages
	if (getOptionsPage() != null)
		((UdfCreatePageOptions)getOptionsPage()).initAssist();
	// Each page is checked because it stays null unless createAdditionalPages has run.
	if (getParametersPage() != null)
		((UdfCreatePageParameter)getParametersPage()).updateParameterPage(udf, guide);
	if (getReturnTypePage() != null)
		((UdfCreatePageReturnType)getReturnTypePage()).initPageReturnType(udf);
	if (getSummaryPage() != null)
	{		
		((UdfCreatePageSummary)getSummaryPage()).initSummaryOptions(udf, guide);
	}

}
/** 
 *  Create the underlying object we are editing.
 *
 */
public void createUDFObject()
{
	/* The underlying object needs to go below the schema.  This routine will create
	 * the underlying folders, etc */

		//Create the underlying object
		udf = (RLUDF) createObject();
}

/** 
 *  Create the name page.
 *
 */
public void createNamePage(int wizardType)
{
	namePage = new UdfCreatePageStart("NamePage", wizardType);
	addPage(namePage);
}
public void createAdditionalPages()
{
	definitionPage = new UdfCreatePageDefinition("Definitions", udf);
	addPage(definitionPage);
	
	returnDataTypePage = new UdfCreatePageReturnType("ReturnDataType", udf);
	addPage(returnDataTypePage);

	parameterPage = new UdfCreatePageParameter("Parameter", udf);
	addPage(parameterPage);

	optionsPage = new UdfCreatePageOptions("Options");
	addPage(optionsPage);

	// guide is still null here, because init runs after this method.
	summaryPage = new UdfCreatePageSummary("Summary", udf, guide);
	addPage(summaryPage);
}
public boolean performFinish() 
{
	// Cleared first, so isCancel is false even when finish later returns false.
	cancel = false;
	
	//Commit any source changes
	definitionPage.commit();
	
	// Existing parameters are dropped before params recreates them, so a repeated finish does not
	// add duplicates.
	if(getUDF().getParms() != null)
	{
		getUDF().getParms().clear();
	}
	//Get the parameters and add them
	params.createParameters(udf);

	//Set the source file, if java
	String lang = (String) guide.getDetail("sLanguage");
	// Every language other than "SQL" gets a source file; lang must not be null.
	if (!lang.equals("SQL"))
	{
		guide.setSourceFile();
	}

	//If we are building, see if there is a valid connection!
	if ((((Boolean) guide.getDetail("bBuild")).booleanValue() ))
	{
		RDBConnection aConn = SUBuilderUtilityImpl.getRDBConnection(
									SUBuilderUtilityImpl.getRLDBConnection(getUDF().getSchema().getDatabase()),
										getUDF().getSchema().getDatabase());
		SUBuilderUtilityImpl.setDCFolder(getUDF());
		// Without a connection the build is turned off and finish goes on without it.
		if (aConn == null)
		{
			guide.putDetail("bBuild", Boolean.FALSE);
		}
	}

	//Execute the guide
	boolean output = guide.done();

	// Make sure the file for the database & schema are writeable
	Resource[] resources = new Resource[4];
	int i = -1;
	RDBSchema oSchema = getUDF().getSchema();
	RDBDatabase oDatabase = oSchema.getDatabase();

	if( (oDatabase != null) && (oDatabase.refResource() != null))
	{
		resources[++i] = oDatabase.refResource();
	}

	if ((oSchema != null) && (oSchema.refResource() != null))
	{
		resources[++i] = oSchema.refResource();
	}

	RLDBConnection oRLConn = SUBuilderUtilityImpl.getRLDBConnection(oDatabase);
	if ((oRLConn != null) && (oRLConn.refResource() != null))
	{
		resources[++i] = oRLConn.refResource();
	}

	RefBaseObject rc = oRLConn == null ? null : oRLConn.getRDBConnection();
	if( (rc != null) && (rc.refResource() != null))
	{
		resources[++i] = rc.refResource();
	}

	IFile[] files = new IFile[i + 1];
	for (int j=0; j <= i; j++)
	{
		files[j] = ((ReferencedXMIResourceImpl) resources[j]).getFile();
	}
	
	// The workspace may ask the user to make the files writable. Any result other than OK stops
	// finish, leaving the wizard open and the cursor reset.
	if(RSCPlugin.getRSCPlugin().getWorkspace().validateEdit(files, this.getShell()).getSeverity() != IStatus.OK)
	{
		this.getShell().setCursor(null);
		return false;
	}

	// need to call Save method to update the file
	SUBuilderPersistence sup = new SUBuilderPersistence();
	try
	{
		sup.save(getUDF());
	}
	catch (Exception e)
	{
		// a failed save keeps the wizard open
		MessageDialog.openError(this.getShell(), MsgResources.get(132), String.valueOf(e.getMessage()));
		return false;
	}
	
	//Expand the UDF in the resource navigator
	if (showUDF)
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null)
		{
			IWorkbenchWindow win = workbench.getActiveWorkbenchWindow();
			if (win != null)
			{
				IWorkbenchPart vp = win.getPartService().getActivePart();
				if (vp instanceof DBAResourceNavigator)
				{			
					TreeViewer v =
						((DBAResourceNavigator) vp).getResourceViewer();
					Object first = SUBuilderUtilityImpl.getSelection(v.getSelection());
					if (first instanceof UDFFolder)
					{
						// ALL_LEVELS expands every level below the folder; the new UDF is then selected
						// and revealed.
						v.expandToLevel(first, TreeViewer.ALL_LEVELS);
						v.setSelection(new StructuredSelection(getUDF()), true);
					}
				}
			}
		}
	}

	return(output);
}
public boolean performCancel() 
{
	// Removes the UDF object made when the wizard was built, so the model keeps nothing from a
	// cancelled run.
	cancel = true;
	
	//Remove the object created for this wizard
	ModelUtil.removeObject(udf);
	return(true);
}
/** 
 * @return Returns the cancel.
 */
public boolean isCancel() 
{
	return cancel;
}
/** 
 *  Sets the title of the wizard
 * 
 *  @param t - The title
 */
public void setTitle(String t) 
{
		//Set the title
		setWindowTitle(t);
}
public String getDml(int index)
{
	return getDml(index, null);
}
/**
 * With a null dml, the first statement's SQL is returned; otherwise dml is stored and returned
 * unchanged. Only the first statement is used.
 */
public String getDml(int index, String dml)
{
	SQLStatement stmt = null;

	//Get the sql statement in the list
	stmt = (SQLStatement)guide.getSqlStmt().firstElement();

	if (dml != null)
	{
		//Set the SQL
		stmt.setDML(dml);
	}
	else		
	{
		dml = stmt.getDML();
	}

	return(dml);
}
public void setDml(String dml)
{
	SQLStatement stmt = null;

	//Get the sql statement in the list
	stmt = (SQLStatement)guide.getSqlStmt().firstElement();

	if (stmt != null)
		//Set the SQL
		stmt.setDML(dml);
}
/**
 * Picks a starter query by target platform and by whether the UDF returns a scalar.
 */
public String getInitSQL()
{
	String dml = "";
	if (guide.is390())
	{
		if ((((Boolean) guide.getDetail("bReturnScalar", true)).booleanValue() ))
		{
			dml = "SELECT count(*) FROM SYSIBM.SYSROUTINES";
		}
		else
		{		
			dml = "SELECT SCHEMA, NAME FROM SYSIBM.SYSROUTINES";
		}
	}
	else if (guide.isAS400())
	{
		if ((((Boolean) guide.getDetail("bReturnScalar", true)).booleanValue() ))
		{
			dml = "SELECT count(*) FROM QSYS.SYSPROCS";
		}
		else
		{		
			dml = "SELECT ROUTINE_SCHEMA, ROUTINE_NAME FROM QSYS.SYSPROCS";
		}
	}
	else
	{
		if ((((Boolean) guide.getDetail("bReturnScalar", true)).booleanValue() ))
		{
			dml = "SELECT count(*) FROM SYSCAT.FUNCTIONS";
		}
		else
		{		
			dml = "SELECT FUNCSCHEMA, FUNCNAME FROM SYSCAT.FUNCTIONS";
		}
	}
	return (dml);
}
public Object getNamePage()
{
	return namePage;
}
public Object getReturnTypePage()
{
	return returnDataTypePage;
}
public Object getOptionsPage()
{
	return optionsPage;
}
public Object getSummaryPage()
{
	return summaryPage;
}
public Object getParametersPage()
{
	return parameterPage;
}
public Object getTemplatePage()
{
	return definitionPage;
}
public UdfCreateWizardAssist getAssist()
{
	return guide;
}
/**
 * @return Returns the params.
 */
public RoutineParameterUtil getParameter()
{
	return params;
}
public RLUDF getUDF()
{
	return udf;
}

}
