/*
 * Closes editors that are open on .spxmi or .udfxmi files when those files are removed from the
 * workspace. resourceChanged walks the event's delta with this object as visitor, and visit hands
 * each REMOVED resource to handleResourceRemoved. That method scans every window, page and editor
 * and queues a CloseEditor on the display thread for each matching editor.
 */
package com.ibm.etools.subuilder.util;

import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class ResourceDeleteListener implements IResourceChangeListener, IResourceDeltaVisitor
{
  public static final String copyright = "(c) Copyright Example Corp 2002.";

  public ResourceDeleteListener()
  {
    super();
  }

  /**
   * Handle any resource changes.
   *
   * @param event the resource change event
   */
  public void resourceChanged(IResourceChangeEvent event)
  {
    IResourceDelta delta = event.getDelta();
    try
    {
      // Some events carry no delta, and the walk is skipped for them.
      if (delta != null)
        delta.accept(this);
    }
    catch (Exception e)
    {
    }
  }

  public boolean visit(IResourceDelta delta) {
   
    if (delta.getKind() == IResourceDelta.REMOVED)
    {
      // close editors open on the removed resource
      handleResourceRemoved(delta.getResource());
    }
    // Returning true makes the walk descend into children, so files removed along with a deleted
    // folder or project are also seen.
    return true;
  }

  private void handleResourceRemoved(IResource resource) {

    IWorkbenchWindow[] windows =  RSCCoreUIPlugin.getRSCCoreUIPlugin().getWorkbench().getWorkbenchWindows();
    for (int i=0; i<windows.length; i++) {
    	IWorkbenchWindow window = windows[i];
    	IWorkbenchPage[] pages = window.getPages();
    	for (int j=0; j<pages.length; j++) {
		    IWorkbenchPage page = pages[j];
		    IEditorReference[] editorReferences = page.getEditorReferences();
		    for (int k=0; k<editorReferences.length; k++) {
		    	// Passing false does not restore editors that have not been created yet; those
		    	// return null and are skipped.
		    	IEditorPart editor = editorReferences[k].getEditor(false);
		    	if (editor == null)
		    		continue;
		    	IEditorInput input = editor.getEditorInput();
		        if (input instanceof IFileEditorInput) {			
		         	// The extension test ignores case, so a removed file named proc.SPXMI matches
		         	// as well as proc.spxmi.
		         	if ("spxmi".equalsIgnoreCase(resource.getFileExtension()) ||		//$NON-NLS-1$
		         		"udfxmi".equalsIgnoreCase(resource.getFileExtension())) {		//$NON-NLS-1$
					    String resourceLocation = resource.getFullPath().toOSString();
					    resourceLocation = resourceLocation.substring(1).replace('\\', '/');
					    try {
							if (((IFileEditorInput)input).getFile().equals(resource)) {
								// Only editors whose class is in the plugin's editor-part list are
								// closed; other editors on the same file stay open.
								if (SUBuilderPlugin.getPlugin().getEditorPartClasses().contains(editor.getClass())) {
						        	// The close is posted with asyncExec, so it runs later on the
						        	// UI thread instead of inside the resource-change
						        	// notification.
						        	Display.getDefault().asyncExec(new CloseEditor(page, editor));
						    	}
							}
					    }
					    catch (Exception e) {
							SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
					    }
		          	}
		    	 }
		    }
    	}
	}
  }
  
  public class CloseEditor implements Runnable
  {
  	protected IWorkbenchPage page;
  	protected IEditorPart editor;
  	
  	public CloseEditor(IWorkbenchPage page, IEditorPart editor) {
  		super();
  		this.page = page;
  		this.editor = editor;
  	}
  
  	public void run() {
  		// Passing false closes the editor without asking to save, since the file behind it has
  		// been removed.
  		page.closeEditor(editor, false);
  	} 
  }

}
