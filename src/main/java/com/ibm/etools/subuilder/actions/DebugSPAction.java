/*
 * Sets up a debug session for one selected stored procedure. run reads the connection details from
 * the procedure's database model. It then looks for an existing SPD launch configuration named
 * schema.routine, or creates a new one and fills in those details. It saves the configuration and
 * opens the launch configuration dialog on it in the "debug" group. updateSelection enables the
 * action only for SQL procedures that have no unsaved changes and whose first extended option is
 * marked for debug.
 */
package com.ibm.etools.subuilder.actions;

import com.ibm.debug.spd.SPDUtils;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.emf.workbench.plugin.EMFWorkbenchPlugin;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLExtendedOptions;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class DebugSPAction extends SUBuilderAction {
	/**
	 *	Constant for copyright
	 */
	public static final String copyright = "(c) Copyright IBM Corporation 2002, 2003.";
	
	/**
	 * Constructor for the action.
	 */
	public DebugSPAction() {
		super(SUBuilderPlugin.getString("DATAVIEW_POPUP_ROUTINE_DEBUG"), CHECKDB2|CHECKTYPE);
		setImageDescriptor(SUBuilderPlugin.getPlugin().getImageDescriptor("debug")); //$NON-NLS-1$
	}
	
	/**
	 * Run the action.
	 */
	public void run() {
		// The structured selection is reduced to one object, and nothing but a stored procedure
		// gets past the check below, so other selections only produce a log line.
		Object obj = SUBuilderUtilityImpl.getSelection(getStructuredSelection());
		
		if (obj instanceof RLStoredProcedure) {
			RLStoredProcedure sp = (RLStoredProcedure) obj;
			
			RDBDatabase db = sp.getSchema().getDatabase();
			
			Object routineToDebug = null;
			String db_server = null;
			String schema = null;
			String db_class = null;
			String db_jar_file = null;
			String username = null;
			String password = null;
			boolean use_connection = false;
			
			// With no database, every connection value stays null or false, and each null value is
			// left off the new launch configuration later on.
			if (db != null) {
				String dbPath = db.getDocumentPath();
				// The schema value comes from a document path with a leading slash: "/SAMPLE"
				// gives "SAMPLE", while a path of just "/" or one without the slash leaves it
				// null.
				if ((dbPath.length() > 1)
				&& dbPath.substring(0, 1).equals("/")) {
					schema = dbPath.substring(1);
				}
				db_server = db.getJDBCUrl();
				
				RLDBConnection dbConnection = db.getRlCon();
				if (dbConnection != null) {
					if (dbConnection.getDefaultUserId() != null) {
						use_connection = dbConnection.getDefaultUserId();						
					}
										
					db_class = dbConnection.getDriver();
					
					// The driver location prefers the RDB connection's class location; the
					// connection's jar list is used only when there is no RDB connection, and then
					// only its first entry, with a null or empty list leaving the location null.
					RDBConnection rdbConnection = dbConnection.getRDBConnection();
					if (rdbConnection != null) {
						db_jar_file = rdbConnection.getClassLocation();						
					} else {
						List list = dbConnection.getJars();
						if (list != null && !list.isEmpty()) {
							db_jar_file = (String)list.get(0);
						}
					}
					
					username = dbConnection.getUserid();
					password = dbConnection.getPassword();
				}					
			}
			
			ILaunchConfiguration config = null;
		    ILaunchConfiguration existingConfig = null;
			ILaunchConfigurationWorkingCopy wc = null;
		    // Both parts are trimmed, so schema "ADMIN   " and routine "PROC1" give the name
		    // "ADMIN.PROC1", which is the key used to find a configuration to reuse.
		    String launchName = 
		    	sp.getSchema().getName().trim() + "." + sp.getName().trim(); //$NON-NLS-1$

		    try {
		        ILaunchManager lm = DebugPlugin.getDefault().getLaunchManager();
		        ILaunchConfigurationType configType =
		            lm.getLaunchConfigurationType("com.ibm.debug.spd.SPDLaunchConfiguration"); //$NON-NLS-1$
		        
		        // The name check comes first, so configurations of the SPD type are listed only
		        // when the name is already taken.
		        if (lm.isExistingLaunchConfigurationName(launchName)) {
			        ILaunchConfiguration[] configs = lm.getLaunchConfigurations(configType);
			        for (int i = 0; i < configs.length; i++) {
			            // Only configurations of the SPD type are searched; a name held by another
			            // type leaves existingConfig null and a new instance is made.
			            if (configs[i].getName().equals(launchName)) {
			                existingConfig = configs[i];
			                break;
			            }
			        }
			
			        if (existingConfig != null) {
			        	// A reused configuration keeps every attribute it already has; only
			        	// ROUTINESPECIFIC below is written again.
			        	wc = existingConfig.getWorkingCopy();
			        }
		        } 		    	

		        // Only a newly created configuration gets the URL, credentials, routine name,
		        // local file, driver and perspective attributes.
		        if (wc == null) {	                	
		        	wc = configType.newInstance(null, launchName);	
		        	
		        	String routineExporterLocalDDLFileName;

					// The local file is the workspace file backing the routine's model resource,
					// and falls back to the routine's document file name when it has no resource.
					Resource spdefRes = sp.refResource();
					if (spdefRes != null) {						
						routineExporterLocalDDLFileName = EMFWorkbenchPlugin.getDefault().getResourceHelper().getFile(spdefRes).getLocation().toOSString();
					} else {
						routineExporterLocalDDLFileName = sp.getDocFileName();
					}
					
					if (db_server != null) {
			        	wc.setAttribute("com.ibm.debug.spd.launch.attrib.DBURL", db_server); //$NON-NLS-1$
					}

			        wc.setAttribute("com.ibm.debug.spd.launch.attrib.USECURRENT",  //$NON-NLS-1$
			        	use_connection);
			        
			        // Empty user names and passwords are skipped as well as null ones, so the
			        // attribute stays unset rather than blank.
			        if (username != null && username.length() > 0) {
			        	wc.setAttribute("com.ibm.debug.spd.launch.attrib.USERNAME", username); //$NON-NLS-1$
					}		        
			        if (password != null && password.length() > 0) {
			        	wc.setAttribute("com.ibm.debug.spd.launch.attrib.PASSWORD", password); //$NON-NLS-1$
			        }
			        wc.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME",  //$NON-NLS-1$
			        	sp.getName());

			        // The argument list is written explicitly as null on a new configuration.
			        wc.setAttribute("com.ibm.debug.spd.launch.attrib.ARGLIST", (List)null); //$NON-NLS-1$
			        wc.setAttribute("com.ibm.debug.spd.launch.attrib.LOCALFILENAME",  //$NON-NLS-1$
			        	routineExporterLocalDDLFileName);
			        if (db_jar_file != null && db_jar_file.length() > 0) {
			        	wc.setAttribute("com.ibm.debug.spd.launch.attrib.DBJARFILE", db_jar_file); //$NON-NLS-1$
					}
			        if (db_class != null && db_class.length() > 0) {
			        	wc.setAttribute("com.ibm.debug.spd.launch.attrib.DBCLASS", db_class); 		        	 //$NON-NLS-1$
					}

			        // Launching this configuration switches to the standard debug perspective.
			        wc.setAttribute(IDebugUIConstants.ATTR_TARGET_DEBUG_PERSPECTIVE, IDebugUIConstants.ID_DEBUG_PERSPECTIVE); 		        	 	        
			    }
		        
		        // This is set on both the new and the reused path, so an existing configuration
		        // always carries the procedure's current specific name.
		        wc.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINESPECIFIC", sp.getSpecificName());
		        
		        // doSave stores the working copy and returns the saved configuration, which then
		        // becomes the initial selection of the dialog.
		        config = wc.doSave(); 				
				
		        DebugUITools.openLaunchConfigurationDialog(
		            SUBuilderPlugin.
		            getPlugin().getWorkbench().
		            getActiveWorkbenchWindow().getShell(),
		            new StructuredSelection(config), "debug"); //$NON-NLS-1$
		    }       
		    catch (CoreException ce) {
		        // A launch-manager failure is only logged, and no dialog opens.
		        SPDUtils.logError(ce);
		    }
		} else {
			SPDUtils.logText("SP Debug Action: selection not a Stored Procedure "); //$NON-NLS-1$
		}
	}
	
	/**
	 * Update the selection for this action.
	 */
	public boolean updateSelection(IStructuredSelection struct) {
		// When the superclass check fails, the method returns false without inspecting the
		// selection.
		boolean update = super.updateSelection(struct);
		
		if (update) {
			Object obj = SUBuilderUtilityImpl.getSelection(getStructuredSelection());
			// Every condition must hold: the routine model and its DDL are both unchanged, the
			// language is SQL in any case, and the first entry of the extended options says the
			// procedure was built for debug.
			if (obj instanceof RLStoredProcedure
			&& !((RLStoredProcedure)obj).isDirty()
			&& !((RLStoredProcedure)obj).isDirtyDDL()
			&& ((RLStoredProcedure)obj).getLanguage().equalsIgnoreCase("SQL") //$NON-NLS-1$
			&& ((RLExtendedOptions)((RLStoredProcedure)obj).getExtOptions().iterator().next()).isForDebug()) {
				return true;
			}
		}

		return false;
	}
}
