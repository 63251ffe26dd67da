package com.ibm.etools.subuilder.adapter;

import com.ibm.etools.emf.ecore.InternalEClassifier;
import com.ibm.etools.emf.edit.provider.INotifyChangedListener;
import com.ibm.etools.emf.notify.Notification;
import com.ibm.etools.emf.notify.impl.AdapterImpl;
import com.ibm.etools.emf.ref.RefObject;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.subuilder.SUBuilderPersistence;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.editor.RoutineInput;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Adapter for <code>RLUDF</code> objects.
 * 
 * <p>When a UDF is removed from its database, any open editors for it are
 * closed. When the source class or external name of a UDF changes, the
 * UDF is saved.
 */
public class SUBuilderRLUDFAdapter extends AdapterImpl implements INotifyChangedListener
{
	public static final String copyright ="(c) Copyright IBM Corporation 2002."; //$NON-NLS-1$
	
	/**
	 * Construct a new <code>SUBuilderRLUDFAdapter</code>
	 */
	public SUBuilderRLUDFAdapter() 
	{
		super();
	}

	/**
	 * Called when a component of the <code>RLUDF</code> changes. Closes the
	 * editors of a UDF that was removed from its database and saves the UDF
	 * when its source class or external name changed.
	 */
	public void notifyChanged(Notification notification)
	{
	    // Set only by the two event branches below; when true, the UDF's open editors are closed
	    // before the save check runs.
	    boolean routineRemovedFromDB = false;
		// The notifier is cast to RLUDF, so this adapter must only be attached to RLUDF objects.
		InternalEClassifier rscClass = ((RLUDF)notification.getNotifier()).eClassRLUDF();
		RefObject feature  = notification.getStructuralFeature();
		RLUDF rlUDF = ((RLUDF)notification.getNotifier());
		RLUDF oldRLUDF = null;
		// An UNSET event with an RDBSchema as old value means the UDF lost its schema. Java UDFs
		// always count as removed. Other languages count only when the database document resolves
		// to the workspace root location itself.
		if (notification.getEventType()==Notification.UNSET 
		        && notification.getOldValue() instanceof RDBSchema)
		{			    
		    RDBSchema schema = (RDBSchema)notification.getOldValue();
		    String docPath = schema.getDatabase().getDocumentPath();
		    // docPath must name an existing workspace member; otherwise the lookup returns null
		    // and this line throws.
		    String fullPathInWksp = ResourcesPlugin.getWorkspace().getRoot().findMember(docPath).getLocation().toOSString();
		    if(rlUDF.getLanguage().equalsIgnoreCase("Java"))
		    {
		        routineRemovedFromDB = true;
		    }
		    else
		    {
		        if(fullPathInWksp.equals(ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString()))
		        {		        
		            routineRemovedFromDB= true;
		        }
		    }
		   	
		}
		else if(notification.getEventType()==Notification.REMOVING_ADAPTER && notification.getOldValue() instanceof SUBuilderRLUDFAdapter)
		{
		    // The old value is the previous adapter, and its target is the UDF as it was before
		    // the change.
		    oldRLUDF = (RLUDF)((SUBuilderRLUDFAdapter)notification.getOldValue()).getTarget();
		    RDBSchema schema = oldRLUDF.getSchema();
	        if(rlUDF.getLanguage().equalsIgnoreCase("Java") && schema != null)
		    {
	            routineRemovedFromDB = true;
		    }
		}
		
	    // Closing and saving are independent, so one notification can trigger both.
	    if(routineRemovedFromDB) handleDeletedUDF(rlUDF);		//remove editor
		// features 32 and 51: source class and external name
		if ((feature==rscClass.getEFeature(32) ||
			feature==rscClass.getEFeature(51))) 
		{	
			// A save happens only when a previous value existed and the UDF belongs to a resource.
			if(notification.getOldValue() != null &&
				rlUDF.refResource() != null)
			{
				// need to save it
        		SUBuilderPersistence p = new SUBuilderPersistence();
        		try
        		{
                    p.save((RLUDF)notification.getNotifier());
        		}
                catch(Exception e)
                {
        			// Save failures are logged and not rethrown, so the notifier sees no
        			// exception.
        			SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
                }
			}
		}		
	}

	//Intentionally left blank
	public void notifyChanged(Object notifier, int eventType, Object feature, Object oldValue, Object newValue, int index)
	{
	}
	
	/**
	 * Close the open editors for the deleted <code>RLUDF</code>.
	 * Editors of a Java UDF are matched by source file, all others by
	 * the routine of their input.
	 * 
	 * @see CloseEditor			Nested runnable to close <code>EditorPart</code>s
	 */
	private void handleDeletedUDF(RLUDF routine)
	{
		SUBuilderPlugin plugin = SUBuilderPlugin.getPlugin();
		plugin.getEditorPartClasses();
		// Editors are closed through asyncExec, so they close on the UI thread after this loop.
		// They do not close while the editor references are being walked.
		Display disp = Display.getDefault();
		IWorkbench workbench = RSCCoreUIPlugin.getRSCCoreUIPlugin().getWorkbench();
		IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
		IWorkbenchPage[] pages;
		IEditorReference[] refs;
		IEditorInput editorInput;
		IEditorPart editor;
		
		//Close any currently open forms
		for(int i = 0; i < windows.length; i++)
		{
			pages = windows[i].getPages();
			for(int j = 0; j < pages.length; j++)
			{
				refs = pages[j].getEditorReferences();
				for(int k = 0; k < refs.length; k++)
				{
					
					// Passing false means editors that are not yet restored are not instantiated
					// just to be checked.
					editor = refs[k].getEditor(false);
					// editors that were never restored have no part yet
					if(editor == null) continue;
					editorInput = editor.getEditorInput();
					if(routine.getLanguage().equalsIgnoreCase("Java"))
					{
						
					    Iterator sourceIt = routine.getSource().iterator();
					    while(sourceIt.hasNext())
					    {
					        RLSource source = (RLSource)sourceIt.next();
					        if(source.isSetFileName())
					        {
					            // The match uses OS path strings, so the source file name and the
					            // editor's location must be written in the same absolute form.
					            IPath returnPath = new Path(source.getFileName());
					            String fileInRoutine = returnPath.toOSString();
					            String fileInEditor = "";
					            if(editorInput instanceof IFileEditorInput)
					            {			
					                IFileEditorInput fiei = (IFileEditorInput)editorInput;
					                IFile f = fiei.getFile();
					                fileInEditor = f.getLocation().toOSString();
					            }
					            else if(editorInput instanceof RoutineInput)
					            {
					                RoutineInput ri = (RoutineInput)editorInput;
					                RLRoutine rt = ri.getRoutine();
					                // Only the first source of the editor's routine is compared. A
					                // routine with no sources makes get(0) throw.
					                RLSource s = (RLSource)rt.getSource().get(0);
					                fileInEditor = s.getFileName();
					            }
					            if(fileInRoutine.equals(fileInEditor)) //could be multiple forms of this, so loop
			                    {
			                        IWorkbenchPage page = pages[j];
			                        disp.asyncExec(new CloseEditor(page, editor));
			                    } 
					        }
					        
					    }
					}
					else //sqlj or native
					{
					    if(editorInput instanceof RoutineInput)
					    {
					        RoutineInput ri = (RoutineInput)editorInput;
					        RLRoutine rt = ri.getRoutine();
					        if(rt != null && rt.equals(routine) )
					        {
					            IWorkbenchPage page = pages[j];
			                    disp.asyncExec(new CloseEditor(page, editor));			            
					        }
					    }
					}
				}
				
			}
		}
	}
	
	/**
	* A runnable class that handles the closing of a form for an
	* <code>EditorPart</code>
	*/
	public class CloseEditor implements Runnable {
		protected IWorkbenchPage page;
		protected IEditorPart editor;
		
		/**
		 * Constructs a new <code>CloseEditor</code>
		 * @param page		The workbench page	
		 * @param editor	An <code>EditorPart</code> corresponding to the page
		 */
		public CloseEditor(IWorkbenchPage page, IEditorPart editor) {
			this.page = page;
			this.editor = editor;
		}
		
		/**
		 * Closes the editor.
		 */
		public void run() {
			// Passing false closes the editor without a save prompt, so unsaved changes are
			// discarded.
			page.closeEditor(editor, false);
		}
	}
}
