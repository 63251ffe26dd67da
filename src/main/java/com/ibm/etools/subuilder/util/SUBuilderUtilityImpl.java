package com.ibm.etools.subuilder.util;

import com.ibm.db2.tools.dev.dc.cm.model.DB2Version;
import com.ibm.db2.tools.dev.dc.cm.model.DCFolder;
import com.ibm.db2.tools.dev.dc.cm.model.ModelFactory;
import com.ibm.db2.tools.dev.dc.cm.model.ParameterType;
import com.ibm.db2.tools.dev.dc.cm.model.ParameterUtil;
import com.ibm.db2.tools.dev.dc.mri.CMResources;
import com.ibm.db2.tools.dev.dc.mri.MsgResources;
import com.ibm.db2.tools.dev.dc.svc.util.ConService;
import com.ibm.db2.tools.dev.dc.svc.util.DbUtil;
import com.ibm.db2.tools.dev.dc.util.WsadUtility;
import com.ibm.etools.rdblib.RDBConnectionAPI;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.SQLVendor;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.rsc.core.ui.wizards.NewConnectionWizard;
import com.ibm.etools.subuilder.SUBuilderPersistence;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.RoutineParameter;

import java.io.File;
import java.sql.Connection;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Contains  utility methods
 */
public class SUBuilderUtilityImpl implements WsadUtility {
	public static final String copyright = "(c) Copyright Example Vendor 2002."; 
	static WsadUtility singleton = null;

	
	public static IProject getRoutineProject(RLRoutine routine) {
		// getProject returns a handle even when no such project exists, so callers must check
		// exists() before using it.
		String projectName = routine.getSchema().getDatabase().getDocumentPath();
		System.out.println("SUBuilderUtilityImpl.getRoutineProject. projectName = " + projectName);
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		return project;
	}
	public String getRoutineProjectPath(RLRoutine routine) {
		String projectName = routine.getSchema().getDatabase().getDocumentPath();
		// findMember returns null when no resource exists at the document path, so the next line
		// then throws NullPointerException.
		IResource project = ResourcesPlugin.getWorkspace().getRoot().findMember(projectName);
		return project.getLocation().toOSString();	
	}
	public String getRoutineProjectFullPath(RLRoutine routine) {
		String projectName = routine.getSchema().getDatabase().getDocumentPath();
		IResource project = ResourcesPlugin.getWorkspace().getRoot().findMember(projectName);
		return project.getFullPath().toOSString();	
	}
	public File getPluginFileLocation(String fileName) {
		File pluginFile = SUBuilderPlugin.getPlugin().getStateLocation().append(fileName).toFile();
		return pluginFile;
	}
	public String getPluginLocation() {
		return SUBuilderPlugin.getPlugin().getStateLocation().toOSString();
	}
	public String getSUBuilderProjectLocation(RLRoutine routine) {

		String routineProjectLocation = getRoutineProjectPath(routine);
		// When the routine's project resolves to the workspace root itself, the plugin state
		// location is used instead.
		if(routineProjectLocation.equals(ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString())) {
			routineProjectLocation = getPluginLocation();
		}
		return routineProjectLocation;
	}

	public static WsadUtility getInstance(){
		if( singleton == null ){
			singleton = new SUBuilderUtilityImpl();
		}
		return singleton;
	}
	
	/**
	 * Only the first element of a structured selection is returned. Null is returned for a null,
	 * empty or non-structured selection.
	 */
	public static Object getSelection(ISelection selection){
		if (selection == null) return null; 
		Object ret = null;
		if(selection instanceof IStructuredSelection)
		{
			Iterator iter = ((IStructuredSelection)selection).iterator();
			if(iter.hasNext())
				ret = iter.next();
		}	
		return ret;
	}

	/**
	 * Return the RLDBConnection of an RDBConnection
	 * 
	 * @param conn is the RDBConnection containing the database connection information
	 * @return rlDBCon is the RLDBConnection aggregating the database connection
	 * The database product name and version is set online or offline depending on the
	 * interactivity of the connection.
	 */
	public static RLDBConnection getRLDBConnection(RDBConnection conn){
		// Only the first database of the connection is used. An empty database list makes next()
		// throw NoSuchElementException.
		RDBDatabase db =(RDBDatabase)conn.getDatabase().iterator().next();
		return getRLDBConnection(db,conn);
	}
	/**
	* Return the RLDBConnection of an RDBDatabase
	* Get the RDBConnection on first place in the Connection list of the RDBDatabase
	* 
	* @param db is the RDBDatabase to which the connection refers to
	* @return rlDBCon is the RLDBConnection aggregating the database connection
	* The database product name and version is set online or offline depending on the
	* interactivity of the connection.
	*/
	public static RLDBConnection getRLDBConnection(RDBDatabase db){
		// A database with no connections is treated as offline. Otherwise the first connection in
		// its list decides online or offline.
		return getRLDBConnection(db,(db.getConnection().size()==0) ? null:(RDBConnection)db.getConnection().get(0));
	}
	/**
	* Return the RLDBConnection of an RLRoutine
	* 
	*/
	public static RLDBConnection getRLDBConnection(RLRoutine routine){
		return getRLDBConnection(routine.getSchema().getDatabase());
	}

	/**
	* Return the RLDBConnection of an RDBDatabase given an RDBConnection
	* 
	* @param db  RDBDatabase to which it creates or gets the RLDBConnection.
	* @param conn RDBConnection used to set the database product name and id if online.
	* @return rlCon, or null if saving the connection information failed.
	* if connection parameter is null sets name and version of database offline.
	*/
	public static RLDBConnection getRLDBConnection(RDBDatabase db, RDBConnection conn){
		RLDBConnection rlCon=null;
		// Only the first call for a database creates a connection object; later calls reuse the
		// attached one. setNameAndVersionOffline reads it back through db.getRlCon(), so it must
		// be attached to db by this point.
		if (!db.isSetRlCon()) 				   // If no rlConnection has been created for a database 
			rlCon = ModelFactory.getInstance().createDBConnection(db); // aggregate new rlConnection to the database
		else
			rlCon=db.getRlCon();				
		// A null connection and a connection that is not live both go offline. Name and version
		// then come from the domain table in setNameAndVersionOffline, not from the server.
		if(conn==null){
			//connection is null set database product name and version offline
			rlCon.setOffline(true);			
			setNameAndVersionOffline(db);
		}
		else{
			if(conn.isLive()){		
				// online case
				rlCon.setOffline(false);	// Set the RLDBConnection to online mode
				setNameAndVersionOnline(rlCon, conn);
			}
			else{  // Set the RLDBConnection in offline mode
				rlCon.setOffline(true);
				setNameAndVersionOffline(db);
			}
		}		
		
		// The database is stored only if it has a document path. otherwise it doesn't 
		// belong to a valid project!!!
		String subuilderFilePath=db.getDocumentPath();
		// A blank document path means the database belongs to no project. Nothing is saved and the
		// unsaved connection is still returned. A null path would throw here.
		if(!subuilderFilePath.trim().equals("")){
			SUBuilderPersistence md = new SUBuilderPersistence();
			try{
				md.saveRLDBConnection(rlCon, subuilderFilePath);
				if(conn!=null){
					md.saveRDBConnection(conn, subuilderFilePath);
				}	
				// Connection details are saved on every call, but the database itself only when
				// its resource has unsaved changes.
				if (db.refResource().isExtentModified()) 
				{
					md.saveDatabase(db, subuilderFilePath);
				}
			}catch (Exception ex)
			{
				SUBuilderPlugin.getPlugin().writeLog( IStatus.ERROR, 0, ex.getMessage(), ex );
				// Any save failure makes the result null even though the connection object was
				// already created and attached to the database, so callers must treat null as "not
				// persisted" rather than "no connection".
				rlCon=null;
			}
		}
		return (rlCon);
	}
	/**
	* Given a valid connection of the database, creates the DBConnection associated to the RDBConnection
	* 
	* @param conn RDBConnection 
	* \@return rldbCon RLDBConnection associated to the input RDBConnection
	*/
	public static RLDBConnection createRLDBConnection(RDBConnection conn){
		RLDBConnection rldbCon=null;

		// A null connection gives null. If an exception is thrown after creation, the new
		// connection is returned with name and version possibly unset.
		if(conn!=null){
			rldbCon = ModelFactory.getInstance().createDBConnection(conn);
			try{
				//get version, level 
				Connection con = RDBConnectionAPI.getInstance().provideSQLConnection(conn);
				DB2Version ver = new DB2Version(con);
				//get product name and version of the database
				String[] values = new String[2];
				DbUtil.getNameAndVersion(rldbCon,values);
				rldbCon.setDbProductName(values[0]);
				rldbCon.setDbProductVersion(values[1]);
				rldbCon.setOffline(false);
			}
			catch(Exception ex)
			{
				SUBuilderPlugin.getPlugin().writeLog( IStatus.ERROR, 0, ex.getMessage(), ex );
			}
		} 
		return rldbCon;
	}

	/**
	* Return the connection of the database, opened; the password is asked for where it is needed.
	* A database without a connection gets one through createRDBConnection.
	* @return the RDBConnection, or null when none can be had
	*/
	public static RDBConnection getRDBConnection(RLDBConnection rlCon, RDBDatabase db) {
		if (db.getConnection().isEmpty())
			return createRDBConnection(db);
		RDBConnection con = (RDBConnection)db.getConnection().get(0);
		if (rlCon == null)
			rlCon = getRLDBConnection(db, con);
		try {
			ConService.getConnection(rlCon);
		} catch (OperationCanceledException e) {
			return null;
		} catch (Exception e) {
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				db.getName(), String.valueOf(e.getMessage()));
			return null;
		}
		return con;
	}
	/**
	* Create RDBConnection to the database
	* \@param db A valid RDBDatabase, serves to realize the RDBConnection
	* \@return rdbCon RDBConnection is null if there were any errors during the process
	* RDBConnection if succesful
	*/
	protected static RDBConnection createRDBConnection(RDBDatabase db) {
		// Get the current "Active Shell"
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		MessageBox msg = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_QUESTION );
		msg.setText(MsgResources.get(3, db.getName()));
		msg.setMessage(MsgResources.get(4, db.getName()));
		int ret = msg.open();
		// Any result other than YES or NO falls through to return null.
		if (ret == SWT.NO) {
			return null;
		} else if (ret == SWT.YES) {
			int conntype = 0; // we want all connections
			SQLVendor domain = db.getDomain();
	
			NewConnectionWizard  conWizard =  new NewConnectionWizard(domain,true,9);
			conWizard.setLoadMetadata(false);
			conWizard.init(PlatformUI.getWorkbench(), null);
			conWizard.setNeedsProgressMonitor(true);
	
			Shell wiz_shell = new Shell(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getWorkbenchWindow().getShell());
			Window wizard = new WizardDialog(wiz_shell, conWizard);
			wizard.create();
			wizard.getShell().setText(RSCCoreUIPlugin.getString("_UI_DIALOG_CONNECTION_TITLE"));
			// Cancelling the wizard, or finishing without a connection, returns
			// null with nothing saved.
			int result = wizard.open();
			wiz_shell.dispose();
			if (result == Window.OK)  {
				RDBConnection con = conWizard.getConnection();
				if (con != null) {
					Connection conn = null;
				
					// The filtered copy, not the wizard's own connection, is linked to the
					// database, saved and returned.
					RDBConnection rdbCon = con.getCopyWithFilterElements();
					rdbCon.getDatabase().add(db);		
					

					//Create RLDBConnection
					RLDBConnection dbCon = db.getRlCon();
					// A failed save makes getRLDBConnection return null; the connection it made
					// is attached to the database all the same, and is saved below.
					if (dbCon==null) {
						SUBuilderUtilityImpl.getRLDBConnection(db);
						dbCon = db.getRlCon();
					}
					
					//Verify if connection is default
					if(con.getUserid()!=null && con.getUserid().trim().length()!=0){						
						dbCon.setUserid(con.getUserid());						
						dbCon.setPassword(con.getPassword());
					}
					else
					{						
						dbCon.setDefaultUserId(true);
					}

					//Set name and version
					dbCon.setOffline(false);
					setNameAndVersionOnline(dbCon, rdbCon);
					SUBuilderPersistence md = new SUBuilderPersistence();
					try{
						//Save Connection
						String subuilderFilePath=db.getDocumentPath();
						// Unlike getRLDBConnection, this saves under the resource's full workspace
						// path. A null from findMember throws inside the try, so it is only logged
						// and rdbCon is still returned.
						String fullPath = ResourcesPlugin.getWorkspace().getRoot().findMember(subuilderFilePath).getFullPath().toOSString();
						md.saveRLDBConnection(dbCon, fullPath);
						md.saveRDBConnection(rdbCon, fullPath);
				
						//Save database if attribute has changed
						if (db.refResource().isExtentModified()) 
						{
							md.saveDatabase(db, fullPath);	
						}
					}
					catch(Exception ex)
					{
						SUBuilderPlugin.getPlugin().writeLog( IStatus.ERROR, 0, ex.getMessage(), ex );
					}
					return rdbCon;
				}
			}
		}
		return null;
	}

	/**
	* 
	* Set attributes of a member type: length, precision, scale, unit and binary data.
	* 
	* \@param memberType is the MemberType 
	* \@param paramType is the ParameterType to be set.
	* \@param param is the Parameter that contains the values of the attributes.
	*/
	public static void setMemberTypeAttributes(RDBMemberType memberType, ParameterType paramType, RoutineParameter param){
		// Length
		if(paramType.isLengthRequired()){
			// Length, precision and scale are passed as decimal strings; for example, a length of
			// 10 becomes "10".
			ParameterUtil.setLength(memberType,new Integer(param.getLength()).toString());
		}
		// Precision
		if(paramType.isPrecisionRequired()){
			ParameterUtil.setPrecision(memberType,new Integer(param.getPrecision()).toString());		 
		}
		// Scale
		if(paramType.isScaleRequired()){
			ParameterUtil.setScale(memberType,new Integer(param.getScale()).toString());	
		}
		// Multiplier
		if(paramType.isMagnitudeRequired()){
			ParameterUtil.setMultiplier(memberType, param.getUnit());
		}
		// ForbitData
		if(paramType.isForBitDataRequired()){
			paramType.setForBitData(param.getBitdata());
		}
		//Character set
		if(paramType.isSubtypesRequired()){
		 	// Subtypes 2 and 3 keep their own number as the byte size and 0 maps to 5. Any other
		 	// subtype leaves the size unchanged.
		 	if(param.getCharSubtype()==2)			
			 	ParameterUtil.setCharacterSetByteSize(memberType,2);
		 	else if(param.getCharSubtype()==3) 
			 	ParameterUtil.setCharacterSetByteSize(memberType,3);
		 	else if(param.getCharSubtype()==0)
			 	ParameterUtil.setCharacterSetByteSize(memberType,5);
		}
		//Encode
		if(paramType.isEncodingRequired())
		{
		}
	}
	/**
	* Determine if the parameter passed is a DB2 AS400,UDB,Workstation or Udb for iSeries domain
	* 
	* @param   db is the input RDBDatabase 
	* @return boolean values true if the domain belongs to TD or DB2 AS400,UDB,Workstation or Udb for iSeries
	* and false for all other domains.
 	*/
	public static boolean isDB2Database(RDBDatabase db){
			int databaseValueDomain = db.getDomain().getDomainType();
			// Only these five domain type codes count. Every other code returns false.
			if(databaseValueDomain == 4 ||
				databaseValueDomain == 18 || 
				databaseValueDomain == 5 ||
				databaseValueDomain == 16 ||
				databaseValueDomain == 17
			)
			return true;
		return false;
	}
	
	/**
	 * Set DCFolder to the routine. 
	 * 
	 * @param routine RLRoutine. 
	 * @return boolean values true if routine folder is set properly. false if the parameter is invalid.
 	 */
	public static boolean setDCFolder(RLRoutine routine) {
		return setDCFolder(routine, false);
	}

	/**
	 * Set DCFolder to the routine. 
	 * 
	 * @param routine RLRoutine. 
	 * @return boolean values true if routine folder is set properly. false if the parameter is invalid.
 	 */
	public static boolean setDCFolder(RLRoutine routine, boolean isClient) {

		//check validity of the passed routine and it's corresponding database.
		if(routine==null)
			return false;
		RDBDatabase db = routine.getSchema().getDatabase();
		if(db==null)
			return false;

		// False is also returned when the routine already has a folder, so false does not only
		// mean invalid input. An existing folder is never replaced.
		if(routine.getFolder()==null)
			return createDCFolder(routine, db, isClient);

		return false;
	}

	private static boolean createDCFolder(RLRoutine routine, RDBDatabase db, boolean isClient) {
		//check RlCon attribute of the database
		RLDBConnection dbcon = db.getRlCon();
		// Without an attached RLDBConnection no folder is created. A routine that is neither a
		// stored procedure nor a UDF gets no folder, yet true is still returned.
		if (dbcon != null) {
			if (routine instanceof RLStoredProcedure) {
				DCFolder folder = null;
				if (! isClient) {
					folder = new DCFolder(dbcon, CMResources.get(797), 4);
				} else {				
					folder = new DCFolder(dbcon, CMResources.get(922), 4, 2);
				}
				
				routine.setFolder(folder);
			} else if (routine instanceof RLUDF) {
				DCFolder folder = null;
				if (! isClient) {
					folder = new DCFolder(dbcon, CMResources.get(798), 6);
				} else {
					folder = new DCFolder(dbcon, CMResources.get(923), 6, 2);				
				}
				routine.setFolder(folder);								
			}
			return true;
		}
		return false;
	}
	/**
	 * Set name and version of the database to which the RLDBConnection belongs to. 
	 * 
	 * \@param rlCon RLDBConnection 
	 * \@param con RDBConnection
	 */
	private static void setNameAndVersionOnline(RLDBConnection rlCon, RDBConnection con ){
		try{
			Connection conn = RDBConnectionAPI.getInstance().provideSQLConnection(con);
			DB2Version ver = new DB2Version(conn);
			String name="";
			String version = "";
			String [] values=new String[2];
			// Failures, including failure to open the SQL connection, are only logged and leave
			// the previous name and version in place.
			DbUtil.getNameAndVersion(rlCon,values);
			name=values[0];
			version=values[1];
			rlCon.setDbProductName(name);
			rlCon.setDbProductVersion(version);				
		}
		catch (Exception ex){
			SUBuilderPlugin.getPlugin().writeLog( IStatus.ERROR, 0, ex.getMessage(), ex );
		}
	}
	
	/**
	 * Set name and version of the database offline. 
	 * 
	 * \@param db RDBDatabase
	 */
	private static void setNameAndVersionOffline(RDBDatabase db ){
		// db.getRlCon() must be non-null before this is called. Domain values not listed leave the
		// name and version as they were.
		RLDBConnection rlCon = db.getRlCon();
		switch (db.getDomain().getValueDomainType())
		{
			case 4:
			case 18:
			case 24:
			rlCon.setDbProductName("WORKSTATION");
			rlCon.setDbProductVersion("V7");
			break;

			case 5:
			rlCon.setDbProductName("DB2");
			rlCon.setDbProductVersion("V6");
			break;

			case 6:
			rlCon.setDbProductName("AS400");
			rlCon.setDbProductVersion("V4");
			break;

			case 16:
			rlCon.setDbProductName("DB2");
			rlCon.setDbProductVersion("V7");
			break;

			case 17:
			rlCon.setDbProductName("AS400");
			rlCon.setDbProductVersion("V5");
			break;
			
			default:
			break;
		}
	}	
	
	public boolean isJavaSourceInPluginLocation(String javaSourceFilePath) {
		String workspacePath = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
		// This is a plain, case-sensitive string prefix check against the plugin state location.
		if (javaSourceFilePath.indexOf(getPluginLocation()) == 0) {
			return true;
		} else {
			return false;
		}
	}
}
