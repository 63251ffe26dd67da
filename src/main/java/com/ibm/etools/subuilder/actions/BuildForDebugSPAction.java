package com.ibm.etools.subuilder.actions;

import com.ibm.db2.tools.dev.dc.cm.obj.SPMgr;
import com.ibm.db2.tools.dev.dc.cm.view.debug.DebugMenuUtil;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 Action that builds the selected SQL stored procedure for debugging.
 */

public class BuildForDebugSPAction extends SUBuilderAction
{
	public static final String copyright = "Licensed Materials -- Property of Northwind Systems\n" //$NON-NLS-1$
           + "(c) Copyright Northwind Systems, 2002 - All rights reserved.\n" //$NON-NLS-1$
           + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";   //$NON-NLS-1$

   /**
   Creates the Build For Debug action
    */
    public BuildForDebugSPAction()
    {
      super(SUBuilderPlugin.getString("DATAVIEW_POPUP_ROUTINE_BUILDFORDEBUG"), CHECKDB2|CHECKTYPE); //$NON-NLS-1$
	  setImageDescriptor(SUBuilderPlugin.getPlugin().getImageDescriptor("build_fordebug")); //$NON-NLS-1$
    }

     public void run(){

 	   // Only stored procedures act. The DC folder is set even when no connection is obtained, but
 	   // the debug build runs only with a connection.
 	   Object selectedObject = SUBuilderUtilityImpl.getSelection(this.getStructuredSelection());
  	   if (selectedObject instanceof RLStoredProcedure){
			 RDBConnection rdbCon = SUBuilderUtilityImpl.getRDBConnection(((RLRoutine)selectedObject).getSchema().getDatabase().getRlCon(),
															  				 ((RLRoutine)selectedObject).getSchema().getDatabase());
			 SUBuilderUtilityImpl.setDCFolder ((RLRoutine)selectedObject);

		      if (rdbCon != null)
		         ((SPMgr)SPMgr.getInstance()).processAction("BUILD_FOR_DEBUG", selectedObject); //$NON-NLS-1$
      	   }    }

   /**
   Updates the selection for the action.
   @return true if the selection is an SQL stored procedure whose connection is offline or supports SQL debugging.
   */
   public boolean updateSelection(IStructuredSelection ss)
   {
     // The base selection check must pass first; only SQL stored procedures can then enable the
     // action, and Java ones stay disabled.
     boolean bReturn = super.updateSelection(ss);
     if (bReturn)
     {
        Object selectedObject = SUBuilderUtilityImpl.getSelection(this.getStructuredSelection());
     	if (selectedObject instanceof RLStoredProcedure)
     	{
     	    RLRoutine rlStoredProcedure = (RLStoredProcedure)selectedObject;
     	    // Allow "insta-debug" for SQL SPs
	        if (rlStoredProcedure.getLanguage().equalsIgnoreCase("SQL"))//$NON-NLS-1$
            {
 				RLDBConnection rlConnection = rlStoredProcedure.getSchema().getDatabase().getRlCon();
 				//do not check the connection if offline connection
 				if (rlConnection.isOffline())
 				    return true;
 				// Online connections enable the action only when they report SQL debugging
 				// support.
 				if(DebugMenuUtil.isSQLDebuggable(rlConnection)){
 			    	return true;
 			    }
 				else
 				    return false;
            }
     	}
     }
     return false;
   }
}
