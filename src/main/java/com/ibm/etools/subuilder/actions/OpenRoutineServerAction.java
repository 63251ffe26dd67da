/*
 * Popup action that opens a server routine in an editor. updateSelection records the active
 * workbench page and applies the superclass checks. run scans the selected non-resource objects,
 * reports each routine that fails type validation in the output view, and keeps the last one that
 * passes. For that routine it picks an editor ID from its kind and language. It hands that ID, a
 * not-in-project flag and the recorded page to the shared SUBuilderEditMgr, then asks ComponentMgr
 * to process VIEW.
 */
package com.ibm.etools.subuilder.actions;

import com.ibm.db2.tools.dev.dc.cm.ComponentMgr;
import com.ibm.db2.tools.dev.dc.cm.mgr.EditMgr;
import com.ibm.db2.tools.dev.dc.mri.MsgResources;
import com.ibm.etools.outputview.OutputItem;
import com.ibm.etools.outputview.OutputViewAPI;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rsc.RSCPlugin;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.adapter.OutputViewAdapter;
import com.ibm.etools.subuilder.editor.RoutineInput;
import com.ibm.etools.subuilder.editor.SUBuilderEditMgr;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/*
 * <p>Summary: Implementation class of Open routine ACTION for server routines.
 */
public class OpenRoutineServerAction extends SUBuilderAction  {

	public static final String copyright = "(c) Copyright Example Vendor 2002.";

	protected IWorkbenchPage wbPage = null;

	protected RoutineInput routineInput = null;
	protected String editorID = null;
	protected RLRoutine routine= null;
	protected Object selection = null;


	public OpenRoutineServerAction() {
		// Without MULTISELECT the superclass rejects selections of more than one element; the two
		// flags add the DB2-installed check and type validation.
		super(SUBuilderPlugin.getString("DATAVIEW_POPUP_ROUTINE_OPEN"), CHECKDB2|CHECKTYPE);		   //$NON-NLS-1$
		setToolTipText(SUBuilderPlugin.getString("OPENACTION_TOOLTIP")); //$NON-NLS-1$
		setImageDescriptor(((RSCCoreUIPlugin)RSCPlugin.getRSCPlugin()).getImageDescriptor("open")); //$NON-NLS-1$ $NON-NLS-2$
	}
	
	
  	public void run() {
  		RLRoutine validRoutine = null;
  		boolean isValidRoutineFound = false;
		try {
  			List list = getSelectedNonResources();
	  		for (Iterator i = list.iterator(); i.hasNext();) {
  				Object node = i.next();
		  		if (node instanceof RLRoutine) {
	  				if (!SUBuilderPlugin.getPlugin().validateObjectType(node)) {
				  		RLRoutine rlroutine = (RLRoutine)node;
				  			
				  		Object[] parms = new Object[1];
				  		parms[0] = rlroutine.getName();
	  			  		
		  				OutputViewAPI oviewapi = OutputViewAPI.getInstance();
		  				String id = OutputViewAdapter.getUniqueId(rlroutine);
		  				int type = 30;
		  				// Looking up first by unique id and the fixed type lets repeated failures
		  				// for one routine reuse a single output item.
		  				OutputItem oitem = oviewapi.findOutputItem(id, type);
		  				if (null == oitem) {
							oitem = new OutputItem(4, type, rlroutine.getName(), id);
							oviewapi.addOutputItem(oitem, true);
				  		}
		  				oviewapi.showMessage(oitem, MsgResources.get(113, parms), true);
	  				} else {
	  					// Overwritten for each passing routine, so only the last valid node is
	  					// opened.
	  					validRoutine = (RLRoutine) node;
	  					isValidRoutineFound = true;
	  				}	
	  			}
			}
			
			//Open the routine if a valid one was found.
  			if (isValidRoutineFound) {
  				routine = validRoutine;
				setEditorID();
			
				((SUBuilderEditMgr)EditMgr.getInstance()).setEditorID(getEditorID());
				((SUBuilderEditMgr)EditMgr.getInstance()).setRoutineInProject(false);
				((SUBuilderEditMgr)EditMgr.getInstance()).setWorkbenchPage(wbPage);
			
				// The edit manager must hold the editor ID, project flag and page before this VIEW
				// request is dispatched.
				ComponentMgr.getInstance().processAction("VIEW", routine);
			}
  		}
  		catch (Exception e) {
  			// Exceptions are not rethrown; any failure in the scan or the open is only passed to
  			// writeLog at error level.
  			SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR,0,e.getMessage(),e);
  		}
  	}
  	
   	/**
	 * Update selection for the open action
	 */
	public boolean updateSelection(IStructuredSelection sel) {
	
		// Refreshed before the superclass check, so the page is recorded even when the action ends
		// up disabled.
		wbPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

		if (!super.updateSelection(sel))	// check selection
			return false;
	  	
		return true;
	}

	protected void setEditorID() {
			// A Java stored procedure or UDF, matched case-insensitively, gets the JDT compilation
			// unit editor; other languages get the routine editor with an .sp or .udf suffix. A
			// routine of neither kind leaves editorID unchanged.
			if (routine instanceof RLStoredProcedure) {
				if (!(routine.getLanguage().equalsIgnoreCase("Java"))) //$NON-NLS-1$
					editorID =  "com.ibm.etools.subuilder.editor.RoutineEditor.sp" ; //$NON-NLS-1$
				else	
					editorID =  "org.eclipse.jdt.ui.CompilationUnitEditor"; //$NON-NLS-1$
			}
			
			if (routine instanceof RLUDF) {
				if (!(routine.getLanguage().equalsIgnoreCase("Java"))) //$NON-NLS-1$
					editorID =  "com.ibm.etools.subuilder.editor.RoutineEditor.udf"; //$NON-NLS-1$
				else
					editorID =  "org.eclipse.jdt.ui.CompilationUnitEditor" ; //$NON-NLS-1$
			}	
	}

	public String getEditorID() {
		return editorID;
	}
			
	protected RLRoutine getRoutine() {
		return routine;
	}		
	
}
