/*
 * Drives a wizard that creates a stored procedure, with pages for name, definitions, parameters,
 * options and summary. The schema constructor builds the procedure object, adds the pages and then
 * runs init, which fills a shared SpCreateWizardAssist with default details and seeds the pages
 * from it. performFinish then gathers each page's state into the procedure and the assist, and
 * calls the assist's done(). It next clears every file that backs the model through the
 * workspace's validateEdit, saves the procedure, and can select it in the resource navigator.
 * performCancel removes the unsaved object from the model again.
 */
package com.ibm.etools.subuilder.view.sp;

import com.ibm.db2.tools.dev.dc.cm.model.ModelUtil;
import com.ibm.db2.tools.dev.dc.cm.util.SQLStatement;
import com.ibm.db2.tools.dev.dc.cm.view.CreateWizardInterface;
import com.ibm.db2.tools.dev.dc.cm.view.sp.ISpCreateWizard;
import com.ibm.db2.tools.dev.dc.cm.view.sp.SpCreateWizardAssist;
import com.ibm.db2.tools.dev.dc.mri.MsgResources;
import com.ibm.etools.emf.ref.RefBaseObject;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.emf.workbench.ReferencedXMIResourceImpl;
import com.ibm.etools.rdblib.RDBPlugin;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rsc.RSCPlugin;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;
import com.ibm.etools.sqlmodel.providers.rdbschema.SPFolder;
import com.ibm.etools.subuilder.SUBuilderPersistence;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;
import com.ibm.etools.subuilder.view.PageStart;
import com.ibm.etools.subuilder.view.RoutineParameterUtil;
import com.ibm.etools.subuilder.view.SpUdfCreateWizard;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Each page receives the same procedure object and the same assist, so one page's edits are
 * visible to the pages that come after it.
 */
public class SpCreateWizard extends SpUdfCreateWizard implements
		INewWizard, ISpCreateWizard, CreateWizardInterface {

	
	public static final String copyright = "(c) Copyright Acme Software 2002."; 

	protected RLStoredProcedure sp;
	
	/**
	 * Constructors compare the language with LANGUAGE_JAVA only, so any other value gets the SQL
	 * window title.
	 */
	public static int LANGUAGE_SQL = 0;
	public static int LANGUAGE_JAVA = 1;

	protected IWorkbench workbench;
	private IStructuredSelection selection;
	/**
	 * True only when the schema constructor is used; it is copied to the summary page and gates
	 * the navigator selection after finish.
	 */
	private boolean showSP = false;
	protected SpCreatePageStart namePage;
	protected SpCreatePageDefinitions templatePage;
	protected SpCreatePageParameters parametersPage;
	protected SpCreatePageOptions optionsPage;
	protected SpCreatePageSummary summaryPage;
	/**
	 * Set true by init and performCancel and false at the start of performFinish; isCancel reports
	 * it.
	 */
	protected boolean cancel;
	
	SpCreateWizardAssist cwaWiz;
	RoutineParameterUtil params;
	
	public SpCreateWizard(int language) {
		super(OBJECT_SP, language);

		setDefaultPageImageDescriptor(SUBuilderPlugin.getPlugin()
				.getImageDescriptor("storprocedure_wiz")); //$NON-NLS-1$

		// Without DB2 installed the wizard gets no window title and no pages at all.
		if (DB2installed) {
			if (language == LANGUAGE_JAVA)
				setWindowTitle(SUBuilderPlugin.getString("SP_WIZ_TITLE_JAVA")); //$NON-NLS-1$
			else
				setWindowTitle(SUBuilderPlugin.getString("SP_WIZ_TITLE_SQL")); //$NON-NLS-1$

			// Both panels here, and the name panel alone in the schema constructor, go unchanged to
			// SpCreatePageStart.
			this.createNamePage(PageStart.SHOW_SCHEMASELECT | PageStart.SHOW_NAMESELECT);
		}
	}
	
	public SpCreateWizard(RDBSchema schema, int language) {
		super(OBJECT_SP, language, schema);

		setDefaultPageImageDescriptor(SUBuilderPlugin.getPlugin()
				.getImageDescriptor("storprocedure_wiz")); //$NON-NLS-1$
		if (language == LANGUAGE_JAVA)
			setWindowTitle(SUBuilderPlugin.getString("SP_WIZ_TITLE_JAVA")); //$NON-NLS-1$
		else
			setWindowTitle(SUBuilderPlugin.getString("SP_WIZ_TITLE_SQL")); //$NON-NLS-1$

		// get the selected object for showing into the navigator
		showSP = true;

		// Pages and init depend on the procedure, because init dereferences sp, so none are added
		// when createObject yields no procedure.
		this.createSPObject();
		if(this.getSP() != null) {	
			this.createNamePage(PageStart.SHOW_NAMESELECT);
			this.createAdditionalPages();
			this.init();
			this.showView();
		}		
	}
	
	public void init() {
		// The wizard counts as cancelled until performFinish runs.
		cancel = true;
		cwaWiz = new SpCreateWizardAssist(sp,0,this);
		// Java-only details start empty and database access starts as dynamic, so the pages always
		// find a value for every key.
		cwaWiz.putDetail("sSpecificName", "");
		cwaWiz.putDetail("sJarId", "");
		cwaWiz.putDetail("sCollId", "");				
		cwaWiz.putDetail("sPackage","");					
		cwaWiz.putDetail("sDBAccess", "sDBAccessDynamic");			
		cwaWiz.putDetail("bBuild", Boolean.FALSE); 
		params = new RoutineParameterUtil();
		// Valid parameter types come from the connection of the database that owns the procedure's
		// schema.
		params.createValidParamTypes(sp.getSchema().getDatabase().getRlCon());
		// Only the exact string "SQL" selects SQL; any other language is stored as "Java".
		if("SQL".equals(getLanguage())) { //$NON-NLS-1$
			cwaWiz.putDetail("sLanguage", "SQL"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		else {
			cwaWiz.putDetail("sLanguage", "Java"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// The title is set again from the assist, so it follows the stored language rather than
		// the constructor argument.
		if(cwaWiz.isJava()) {
			setWindowTitle(SUBuilderPlugin.getString("SP_WIZ_TITLE_JAVA"));    //$NON-NLS-1$
		}
		else {
			setWindowTitle(SUBuilderPlugin.getString("SP_WIZ_TITLE_SQL"));  //$NON-NLS-1$
		}
		
		String sPrevName = ((SpCreatePageStart)getNamePage())
		.getNameText();

		// A name already typed on the name page wins and goes to both the procedure and the
		// assist; an empty or null name makes the page show the procedure's own name instead.
		if(sPrevName != null && !sPrevName.equals("")) { //$NON-NLS-1$
			sp.setName(sPrevName);
			cwaWiz.putDetail("sSPName", sPrevName); //$NON-NLS-1$
		}
		else {
			((SpCreatePageStart)getNamePage()).setName(sp
				.getName());
		}

		((SQLStatement)getSqlStatements().firstElement()).setDML(getInitSQL());

		if(getOptionsPage() != null) ((SpCreatePageOptions)getOptionsPage()).initAssist();
		((SpCreatePageOptions)getOptionsPage()).initializeCreateOptions(sp, cwaWiz);
		// A Java procedure starts with no jar ID.
		if(cwaWiz.isJava() && getOptionsPage() != null) {
			((SpCreatePageOptions)getOptionsPage()).setJarID(null);
		}
		if(getParametersPage() != null) ((SpCreatePageParameters)getParametersPage()).updateParameterPage(sp,cwaWiz);
		if(getSummaryPage() != null) ((SpCreatePageSummary)getSummaryPage()).initSummaryOptions(sp, cwaWiz);

	}
	
	public void createSPObject() {
		sp = (RLStoredProcedure) createObject();
	}

	public void createNamePage(int wizardType) {
		namePage = new SpCreatePageStart("NamePage", wizardType); //$NON-NLS-1$
		addPage(namePage);
	}
	
	public void createAdditionalPages() {
		if(sp != null) {
			templatePage = new SpCreatePageDefinitions("Definitions",sp); //$NON-NLS-1$
			addPage(templatePage);
			
			parametersPage = new SpCreatePageParameters("Parameters",sp,cwaWiz); //$NON-NLS-1$
			addPage(parametersPage);
			
			optionsPage = new SpCreatePageOptions("Options",sp,cwaWiz); //$NON-NLS-1$
			addPage(optionsPage);
			
			summaryPage = new SpCreatePageSummary("Summary",sp,cwaWiz); //$NON-NLS-1$
			summaryPage.singleSchemaSelection = showSP;
			addPage(summaryPage);
		}		
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard.
	 */
	public boolean performFinish() {
		// This is cleared before any step, so isCancel is false even when finish later returns
		// false.
		cancel = false;
		// Only the page that is showing flushes its pending edits here; when the definitions page
		// is current, its code fragment settings are saved and the parameters page is refreshed.
		if(templatePage.isCurrent()) {
			templatePage.saveCodeFragmentSettings();
		}
		if(optionsPage.isCurrent()) optionsPage.updateOptions();
		
		if(templatePage.isCurrent()) parametersPage.updatePage();
		
		// Old parameters are cleared so that createParameters rebuilds the list without
		// duplicates.
		if(getSP().getParms() != null) 
			getSP().getParms().clear();
		
		params.createParameters(sp);

		// Every non-SQL language gets its source file set before done().
		if(!((String)cwaWiz.getDetail("sLanguage")).equals("SQL")) { //$NON-NLS-1$ //$NON-NLS-2$
			cwaWiz.setSourceFile();
		}
		
		// When a build is requested but no RDBConnection can be resolved for the database, bBuild
		// is reset so done() sees no build request.
		if((Boolean) cwaWiz.getDetail("bBuild")) {			 //$NON-NLS-1$
			RDBConnection rdb = SUBuilderUtilityImpl.getRDBConnection(SUBuilderUtilityImpl.getRLDBConnection(getSP().getSchema().getDatabase()), getSP().getSchema().getDatabase()); 
			SUBuilderUtilityImpl.setDCFolder(getSP());
			if(rdb == null) {
				cwaWiz.putDetail("bBuild", Boolean.FALSE); //$NON-NLS-1$
			}
		}
		
		// This result is held back and returned only after validation and saving succeed.
		boolean bCont = cwaWiz.done();
		
    // There are up to four owning resources: database, schema, RL connection and its RDB
    // connection. numOfOwnedResources is the last filled index and stays -1 when none are found.
    // For example, if only the database and schema have resources, it ends at 1 and two files are
    // checked.
    Resource[] resources = new Resource[4];
    int numOfOwnedResources = -1;
    RDBSchema schema=this.getSP().getSchema();
    RDBDatabase db=schema.getDatabase();
    if (db!=null && db.refResource()!=null) {
      numOfOwnedResources++;
      resources[numOfOwnedResources]=db.refResource();
    }
    if (schema!=null && schema.refResource()!=null) {
      numOfOwnedResources++;
      resources[numOfOwnedResources]=schema.refResource();
    }
    RLDBConnection rlCon = SUBuilderUtilityImpl.getRLDBConnection(db);
    if (rlCon!=null && rlCon.refResource()!=null) {
      numOfOwnedResources++;
      resources[numOfOwnedResources]=rlCon.refResource();
    }
    RefBaseObject conRef=rlCon==null ? null : rlCon.getRDBConnection();
    if (conRef!=null && conRef.refResource()!=null) {
      numOfOwnedResources++;
      resources[numOfOwnedResources]=conRef.refResource();
    }
    // Every resource found goes to validateEdit.
    IFile[] ownedFiles=new IFile[numOfOwnedResources+1];
    for(int i=0;i<=numOfOwnedResources; i++){
      ownedFiles[i]=((ReferencedXMIResourceImpl)resources[i]).getFile();
    }
    RSCPlugin.getRSCPlugin();
    IWorkspace workspace = RDBPlugin.getWorkspace();
    // Any status other than OK aborts before saving; the cursor is reset and finish returns false.
    if (workspace.validateEdit(ownedFiles, getShell()).getSeverity()!=IStatus.OK) {
      getShell().setCursor(null);
      return false;
    }


        SUBuilderPersistence pers = new SUBuilderPersistence();
	    try {
	        // A failed save shows the exception message in an error dialog and keeps the wizard
	        // open by returning false; String.valueOf turns a null message into "null".
	        pers.save(getSP());
	    }catch (Exception ex) {
	    	MessageDialog.openError(getShell(), MsgResources.get(132), String.valueOf(ex.getMessage()));
	    	return false;
	    }
		// The navigator is updated only when the navigator is the active part and its selection is
		// an SP folder; that folder is fully expanded and the new procedure is selected and
		// revealed.
		if (showSP) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			if (workbench != null) {
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				if (window != null) {
					IWorkbenchPart part = window.getPartService()
							.getActivePart();
					if (part instanceof DBAResourceNavigator) {
						TreeViewer viewer = ((DBAResourceNavigator) part)
								.getResourceViewer();
						Object selection = SUBuilderUtilityImpl.getSelection((viewer.getSelection()));
						if (selection instanceof SPFolder) {
							SPFolder folder = (SPFolder) selection;
							viewer.expandToLevel(folder, TreeViewer.ALL_LEVELS);
							viewer.setSelection(
									new StructuredSelection(getSP()), true);
						}
					}
				}
			}
		}
		
		// The result of done() is returned once the files have passed validateEdit and are saved.
		return bCont;
	}
	
	public boolean performCancel() {
		cancel = true;
		// The unsaved procedure is removed from the model so that a cancelled wizard leaves
		// nothing behind.
		ModelUtil.removeObject(sp);
		return true;	
	}
	
	public boolean isCancel() {
		return cancel;	
	}
	
	public void setTitle(String title) {
		setWindowTitle(title);
	}
	
	/**
	 * The starting catalog query lists procedure schema and name for the connected platform,
	 * checked as UNO, then 390, then AS400; any other platform yields an empty string.
	 */
	protected String getInitSQL() {
		String sql = "";
	
		if(cwaWiz.isUNO()) { 
			sql = "SELECT PROCSCHEMA, PROCNAME FROM SYSCAT.PROCEDURES"; //$NON-NLS-1$

		} else if (cwaWiz.is390()) {
			sql = "SELECT SCHEMA, NAME FROM SYSIBM.SYSROUTINES";   //$NON-NLS-1$

		} else if (cwaWiz.isAS400()) {
			sql = "SELECT ROUTINE_SCHEMA, ROUTINE_NAME FROM QSYS2.SYSPROCS"; //$NON-NLS-1$
		}
		
		return sql;
	}
	
	public String getDml(int iQuery) {
		return getDml(iQuery, null);
	}
	
	/**
	 * A query count of 0 or 1 uses the first statement of the single list, and a count of 2 uses
	 * element iQuery of the multi list. A non-null sql replaces that statement's DML before it is
	 * returned.
	 */
	public String getDml(int iQuery, String sql) {
		
		SQLStatement sqlStmt = null;		
		if(cwaWiz.queries() == 1 || cwaWiz.queries() == 0) {			
			sqlStmt = (SQLStatement)cwaWiz.getSqlStmt()
		  		   .firstElement();
		}
		else if(cwaWiz.queries() == 2) {
			sqlStmt = (SQLStatement)cwaWiz.getSqlStmts()
				   .elementAt(iQuery);
		}
		
		if(sql != null) {
			sqlStmt.setDML(sql);
		}	
		
		return sqlStmt.getDML();
	}
	
	public Object getNamePage() {
		return namePage;
	}
	 
	public Object getOptionsPage() {
		return optionsPage;
	}	
	
	public Object getParametersPage() {
		return parametersPage;
	}
	
	public Object getSummaryPage() {
		return summaryPage;
	}
	
	public SpCreateWizardAssist getAssist() {
		return cwaWiz;
	}
	
	public RoutineParameterUtil getParameter() {
		return params;
	}
	
	public RLStoredProcedure getSP() {
		return sp;
	}

	/**
	 * The connection of the procedure's database.
	 */
	public RDBConnection getConnection() {
		// The procedure's database is resolved to its RL connection, and that connection's
		// RDBConnection is returned.
		return SUBuilderUtilityImpl.getRLDBConnection(sp.getSchema().getDatabase()).getRDBConnection();
	}
	
	public Vector getSqlStatements() {
		Vector vSQL = null;
		
		// The list is chosen the same way as in getDml; any count other than 0, 1 or 2 returns
		// null.
		if(cwaWiz.queries() == 1 || cwaWiz.queries() == 0) {			
			vSQL = cwaWiz.getSqlStmt();
		}
		else if(cwaWiz.queries() == 2) {
			vSQL = cwaWiz.getSqlStmts();
		}
		return vSQL;
	}
}
