/*
 * Reacts to model notifications on stored procedures. When a procedure loses its schema or has
 * this adapter removed, it closes the editors showing that procedure. When feature 19 or 38
 * changes, it saves the procedure. handleDeletedSP walks every workbench window, page and restored
 * editor, and queues a CloseEditor on the display thread for each match. Java procedures are
 * matched by their source file paths, and other procedures by RoutineInput routine equality.
 */
package com.ibm.etools.subuilder.adapter;

import com.ibm.etools.emf.ecore.InternalEClassifier;
import com.ibm.etools.emf.edit.provider.INotifyChangedListener;
import com.ibm.etools.emf.notify.Notification;
import com.ibm.etools.emf.notify.impl.AdapterImpl;
import com.ibm.etools.emf.ref.RefObject;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.subuilder.SUBuilderPersistence;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.editor.RoutineInput;

import java.util.Iterator;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class SUBuilderRLSPAdapter
	extends AdapterImpl
	implements INotifyChangedListener {

	public static final String copyright = 
		"(c) " + "Copyright IBM Corporation 2002."; //$NON-NLS-1$ //$NON-NLS-2$;

	/**
	 * Notifies that a change to some of the elements in the specified object has occurred.
	 */
	public void notifyChanged(
		java.lang.Object notifier,
		int eventType,
		java.lang.Object feature,
		java.lang.Object oldValue,
		java.lang.Object newValue,
		int index) {
	}
	/**
	 * Processes a notification from the model.
	 */
	public void notifyChanged(Notification notification) {
		
		// The notifier must be an RLStoredProcedure. Its class spClass is used to look up
		// features 19 and 38 below.
		InternalEClassifier spClass = ((RLStoredProcedure)notification.getNotifier()).eClassRLStoredProcedure();
		RefObject feature = notification.getStructuralFeature();
		RLStoredProcedure spNotifier = (RLStoredProcedure) notification.getNotifier();
		boolean close = false;
		// For an UNSET event with an old RDBSchema value, Java procedures always close their
		// editors. Other procedures close them only when the old database's document resolves to
		// the workspace root.
		if(notification.getEventType() == Notification.UNSET 
				&& notification.getOldValue() instanceof RDBSchema){
			// The old database's document path is resolved to a workspace member's OS location and
			// compared with the workspace root's location. Java procedures close regardless of
			// this comparison.
			String normalizedOpenFile = ((RDBSchema) notification.getOldValue())	.getDatabase().getDocumentPath();
			String windowsNormalizedOpenFile =
				ResourcesPlugin.getWorkspace().getRoot().findMember(normalizedOpenFile).getLocation().toOSString();
			IResource ir = ResourcesPlugin.getWorkspace().getRoot();
			String workspaceLocation = ir.getLocation().toOSString();
			if(spNotifier.getLanguage().equalsIgnoreCase("Java"))
				close = true;
			else if (windowsNormalizedOpenFile.equals(workspaceLocation)){
				close = true;
			}
		}	else if(notification.getEventType() == Notification.REMOVING_ADAPTER 
				 	&& notification.getOldValue() instanceof SUBuilderRLSPAdapter){

			 // For an adapter removal, the old value is the adapter being removed, and its target
			 // supplies the schema. Only Java procedures whose schema is still set close.
			 RLStoredProcedure sp = ((RLStoredProcedure)((SUBuilderRLSPAdapter)notification.getOldValue()).getTarget());
			 RDBSchema schema = sp.getSchema();	
			if(spNotifier.getLanguage().equalsIgnoreCase("Java")){
				if(schema != null){
					close = true;
				}
			}	 
		}
		// Editor closing is checked before the save test, so a single notification can trigger
		// both.
		if(close){
			handleDeletedSP(spNotifier);	
		}
		

		if(feature == spClass.getEFeature(19)
			|| feature == spClass.getEFeature(38)){
			// A change from null, or a procedure not attached to a resource, is not saved.
			if(notification.getOldValue() == null)
				return;
			if(spNotifier.refResource()== null)
				return;
			SUBuilderPersistence writer = new SUBuilderPersistence();
		 	try {
				// Save failures are logged and swallowed, so processing of the notification never
				// throws from here.
				writer.save((RLStoredProcedure)notification.getNotifier());
			} catch (Exception e) {
				SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0,  e.getMessage(), e);
				System.out.println("RLAdapter. after write to log");
			}
			
		} 
			
	}

	/**
	 * Captures the page and editor so the close can run later on the display thread. Passing false
	 * closes without saving, which discards unsaved edits.
	 */
	public class CloseEditor implements Runnable
	{
		protected IWorkbenchPage page;
		protected IEditorPart editor;
	
	public	CloseEditor(IWorkbenchPage page, IEditorPart editor)
		{
			this.page=page;
			this.editor=editor;
		}

		public void run()
		{
			page.closeEditor(editor,
				false
			/* no save */);
		}
	};
		
	// closes the open editors showing the deleted stored procedure
	private void handleDeletedSP(RLStoredProcedure routine){
		SUBuilderPlugin.getPlugin().getEditorPartClasses();
	
		IWorkbenchWindow[] windows =
			RSCCoreUIPlugin
				.getRSCCoreUIPlugin()
				.getWorkbench()
				.getWorkbenchWindows();
	
		for (int index = 0; index < windows.length; ++index) {
			IWorkbenchWindow window = windows[index];
			IWorkbenchPage[] pages = window.getPages();
			for (int i = 0; i < pages.length; ++i) {
				IWorkbenchPage page = pages[i];
				IEditorReference[] references = page.getEditorReferences();
				for (int j = 0; j < references.length; j++) {
					// getEditor(false) does not instantiate editors that have not been restored; it
					// returns null for them, and they are skipped.
					IEditorPart editor = references[j].getEditor(false);
					if (editor == null)
						continue;
					IEditorInput input = editor.getEditorInput();

										// For Java routines, each source with a set file name is
										// compared by OS path against the editor's file location,
										// or against the first source file name of a RoutineInput.
										// Other inputs leave fileInEditor empty and never match.
										if(routine.getLanguage().equalsIgnoreCase("Java")){
										Iterator allSources = routine.getSource().iterator();
										while(allSources.hasNext()){
											RLSource source = (RLSource)allSources.next();
											if(source.isSetFileName()){
												String sFileName = source.getFileName();
												Path sPath = new Path(sFileName);
												String fileInRoutine = sPath.toOSString();
												String fileInEditor = "";
												if(input instanceof IFileEditorInput) 
													fileInEditor = ((IFileEditorInput)input).getFile().getLocation().toOSString();
												else if(input instanceof RoutineInput) 
													fileInEditor = ((RLSource)((RoutineInput)input).getRoutine().getSource().get(0)).getFileName();
												if(fileInRoutine.equals(fileInEditor)){
												     // The close is queued with asyncExec instead of
												     // being run inside this loop.
												     Display.getDefault().asyncExec(new CloseEditor(page,editor));	
												}
											}
										}			
									} else if(input instanceof RoutineInput) {
										// Non-Java routines are matched only through RoutineInput
										// editors whose routine equals the deleted one.
										RLRoutine thisRoutine = ((RoutineInput)input).getRoutine();
										if(thisRoutine != null){					
										
											if(thisRoutine.equals(routine)){
											     Display.getDefault().asyncExec(new CloseEditor(page,editor));												
										}}			
	
				}
				}
			}
		}
	}
}
