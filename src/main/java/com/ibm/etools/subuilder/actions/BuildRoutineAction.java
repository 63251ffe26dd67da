package com.ibm.etools.subuilder.actions;

import com.ibm.db2.tools.dev.dc.cm.obj.SPMgr;
import com.ibm.db2.tools.dev.dc.cm.obj.UDFMgr;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 Action that builds the selected stored procedure or user-defined function.
 */

public class BuildRoutineAction extends SUBuilderAction
{
   public static final String copyright = "(c) Copyright Northwind Systems 2002."; //$NON-NLS-1$
   /**
   Creates the Build Routine action
    */
   public BuildRoutineAction()
   {
     super(SUBuilderPlugin.getString("DATAVIEW_POPUP_ROUTINE_BUILT"), CHECKDB2|CHECKTYPE); //$NON-NLS-1$
	 setImageDescriptor(SUBuilderPlugin.getPlugin().getImageDescriptor("build")); //$NON-NLS-1$

   }

   /**
   Performs the action.  
   Builds the selected stored procedure or user-defined function.
   */
   public void run()
   {
 	 Object selectedObject = SUBuilderUtilityImpl.getSelection(this.getStructuredSelection());
     
     // Handles both stored procedures and UDFs, sending "BUILD" to the manager matching the
     // object's type.
     if (selectedObject instanceof RLRoutine)
     {
	 	 RDBConnection rdbCon = SUBuilderUtilityImpl.getRDBConnection(((RLRoutine)selectedObject).getSchema().getDatabase().getRlCon(),
	 	 																 ((RLRoutine)selectedObject).getSchema().getDatabase());
	     // Set before the connection check, so it also runs when no connection is obtained.
	     SUBuilderUtilityImpl.setDCFolder((RLRoutine)selectedObject);

	     // Without a connection, nothing is built and no message is shown.
	     if (rdbCon != null)
	     {
	     	if (selectedObject instanceof RLStoredProcedure)
	     	{
		        ((SPMgr)SPMgr.getInstance()).
		          processAction("BUILD", selectedObject); //$NON-NLS-1$
	     	}
	     	if (selectedObject instanceof RLUDF)
	     	{
		        ((UDFMgr)UDFMgr.getInstance()).
		          processAction("BUILD", selectedObject); //$NON-NLS-1$
	     	}	        
	     }
     }
   }
   /**
   Updates the selection for the action.
   @return the result of the base selection check.
   */
 
   public boolean updateSelection(IStructuredSelection ss)
   {
   	   // No filtering beyond the base check, unlike the debug build, which requires an SQL stored
   	   // procedure.
   	   return super.updateSelection(ss);
   }
}
