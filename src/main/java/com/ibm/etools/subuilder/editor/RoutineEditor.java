/*
 * Text editor for stored procedure and UDF routines that gets its document from
 * RoutineDocumentProvider and tracks the input file through workspace change events. init loads
 * the routine from the input file and records the model resources to save in modifiedDocuments; a
 * Java routine makes the editor read-only and is passed to the component manager to open in the
 * Java compilation unit editor, after which the first setFocus closes this editor. doSave checks
 * for conflicts through validateEditListener, runs the provider's save once per modified resource
 * and refreshes the synchronization stamp. resourceChanged reloads the routine when the input file
 * changes and, if the file stamp differs from the recorded one, has the provider reread the
 * document. While bSaving is set, getResources reports every modified resource and resourceChanged
 * ignores events.
 */
package com.ibm.etools.subuilder.editor;

import com.ibm.db2.tools.dev.dc.cm.ComponentMgr;
import com.ibm.db2.tools.dev.dc.cm.mgr.EditMgr;
import com.ibm.etools.b2b.gui.PropertyChangeListener;
import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.emf.ref.impl.EListImpl;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.emf.workbench.ReferencedXMIResourceImpl;
import com.ibm.etools.emf.workbench.ResourceStateInputProvider;
import com.ibm.etools.emf.workbench.ResourceStateValidatorImpl;
import com.ibm.etools.emf.workbench.plugin.EMFWorkbenchPlugin;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rsc.core.ui.edit.RDBValidateEditListener;
import com.ibm.etools.rsc.core.ui.util.RSCCoreUIUtil;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;
import com.ibm.xmi.base.XMISaveOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;

/**
 *
 * Description: Editor for stored procedure and user-defined function routines
 *
 */
public class RoutineEditor
    extends TextEditor
    implements IResourceChangeListener, ResourceStateInputProvider {

    
    /**
     * Model resource loaded from the input file; getResources reports it outside a save, and
     * resourceChanged only reloads when it has been unloaded.
     */
    protected Resource resource = null;
    protected IFile iFile = null;
    /**
     * Routine from the loaded resource; replaced when resourceChanged reloads.
     */
    protected RLRoutine rout = null;
    /**
     * False for Java routines and for RoutineInputs that aren't readable; isDirty then always
     * reports clean.
     */
    protected boolean isEditable = true;
    protected IEditorPart javaEditor = null;
    /**
     * Set for Java routines so the first setFocus closes this editor instead of focusing it.
     */
    protected boolean openJavaEditor = false;
	protected RDBValidateEditListener validateEditListener = null;  

    /**
     * True while a conflict check or a save runs, so change events from the save are ignored and
     * getResources lists all modified resources.
     */
    private boolean bSaving = false; 
    /**
     * Modification stamp of iFile after loading or the last save; resourceChanged compares against
     * it to tell this editor's saves from outside edits.
     */
    private long synchronizationStamp;
    /**
     * Model resources doSave works through; addModifiedDocument keeps entries unique and opens
     * each for write.
     */
    EList modifiedDocuments = new EListImpl();
	boolean bRoutineInput = false;
	
	private static final String DEBUG_GROUP= "com.ibm.etools.subuilder.editor.RoutineEditorDebugGroup"; //$NON-NLS-1$
	private static final String ADDLINEBP = "AddLineBreakpoint";	 //$NON-NLS-1$
	private static final String RUNTOLINE = "RunToLine";	 //$NON-NLS-1$
	/**
	 * Set in init when the Java source's file name is missing or was cleared, so setFocus saves
	 * the model before closing.
	 */
	private boolean bFileNameChanged = false;

    /**
     * Constructor for RoutineEditor
     */
    public RoutineEditor() {
        super();
        // connect this class into the Editor Environment so it can do work
        // using their environment.
        RoutineEditorEnvironment.connect(this);
        setSourceViewerConfiguration(new RoutineSourceViewerConfiguration());
        // The provider supplies document, annotations and save; resourceChanged casts
        // getDocumentProvider back to this type.
        setDocumentProvider(new RoutineDocumentProvider());
        // Registers for workspace changes; dispose removes the listener.
        SUBuilderPlugin.getWorkspace().addResourceChangeListener(this);
		addPropertyListener(new PropertyChangeListener());
    }

    /**
     * 
     * Purpose : Overrides the init of AbstractTextEditor
     *
     */
    public void init(IEditorSite site, IEditorInput input)
        throws PartInitException {

        super.init(site, input);  
		// Reset on every init so an earlier input's state doesn't carry over.
		bFileNameChanged = false;
		
        if (input instanceof IFileEditorInput) {
            iFile = ((IFileEditorInput) getEditorInput()).getFile();
            // Same URI conversion as the provider uses, e.g. /proj/sp1.xmi becomes proj/sp1.xmi,
            // so both reach the same resource in the set.
            String uri = iFile.getFullPath().toOSString().substring(1).replace('\\', '/');
            try {
                resource = SUBuilderPlugin.getPlugin().getResourceSet().load(uri);            
                rout =
                    (RLRoutine)
                        resource.getExtent().getObjectByType(
                            SUBuilderPlugin.getPlugin().getRLogicPackage()
                                .metaObject("RLRoutine"));
            } catch (Exception e) {
	            SUBuilderPlugin.getPlugin().writeLog(Status.ERROR, 0, e.getMessage(), e);
				// A failed load aborts opening the editor.
				throw new PartInitException(e.getMessage());
    	    }   
    	    // Registers the routine's resource for saving and opens it for write.
    	    addModifiedDocument(rout.refResource());
    	              
    	    // try to create a rlcon to the database if it is not yet created 
    	    if (rout.getSchema().getDatabase().getRlCon() == null)
    	    	SUBuilderUtilityImpl.getRDBConnection(null, rout.getSchema().getDatabase());

    	    // Java routines are not edited here: the editor becomes read-only and the routine is
    	    // handed on for the Java editor.
    	    if (rout.getLanguage().equalsIgnoreCase("Java")) {
    	    	isEditable = false;
                openJavaEditor = true;
        		// Reads the first source, so a Java routine has to have one.
        		String fileName = ((RLSource)rout.getSource().get(0)).getFileName();
        		
        		// A file name that is unset or null counts as changed, so setFocus will save the
        		// model.
        		if (!(((RLSource)rout.getSource().get(0)).isSetFileName()) || (fileName == null)) {
        			bFileNameChanged = true;
        		}else {
            		SUBuilderUtilityImpl utility = new SUBuilderUtilityImpl();        			
            		// A source file kept in the plugin's own location has its file name cleared
            		// and is likewise marked for saving.
            		if (utility.isJavaSourceInPluginLocation(fileName)) {
    		    		((RLSource)rout.getSource().get(0)).unsetFileName();
        				bFileNameChanged = true;
            		}
            	}
    	         
				 
				((SUBuilderEditMgr)(EditMgr.getInstance())).setEditorID("org.eclipse.jdt.ui.CompilationUnitEditor"); //$NON-NLS-1$
				((SUBuilderEditMgr)(EditMgr.getInstance())).setRoutineInProject(true);
				((SUBuilderEditMgr)(EditMgr.getInstance())).setWorkbenchPage(getSite().getPage());
				ComponentMgr cm = ComponentMgr.getInstance();
				cm.processAction("EDIT_OBJECT", rout); //$NON-NLS-1$
	    	}
	    	else if (rout.getSource().size() < 1 || rout.getSource().get(0) == null || ((RLSource)rout.getSource().get(0)).getBody() == null)
       		{									
				((SUBuilderEditMgr)(EditMgr.getInstance())).setWorkbenchPage(getSite().getPage());
				((SUBuilderEditMgr)(EditMgr.getInstance())).setRoutineEditor(this);
				ComponentMgr cm = ComponentMgr.getInstance();
				cm.processAction("EDIT_OBJECT", rout); //$NON-NLS-1$
	    	}
	    	
	    // Created only for file inputs; doSave calls checkSave on it.
	    validateEditListener = new RDBValidateEditListener(this, new ResourceStateValidatorImpl(this));

         // Baseline stamp that resourceChanged uses to tell saves from outside changes.
         this.synchronizationStamp =
                EMFWorkbenchPlugin.getResourceHelper().computeModificationStamp(iFile);     	  
        } else if (input instanceof RoutineInput) {        	
			// A RoutineInput is editable only when it reports itself readable.
			isEditable = ((RoutineInput)input).isReadable();
			// Makes dispose skip its file-input cleanup.
			bRoutineInput = true;
        }        
    }
    

    /**
     * 
     * Purpose : performs the save action in the menubar or ctrl+s
     *
     */
    public void doSave(IProgressMonitor monitor) {

 		try {
			// if there is a conflict the resource will not be saved
			bSaving = true;
			
			// bSaving is set during the check so getResources hands the validator every modified
			// resource; on refusal nothing is saved and the flag is reset.
			if (!validateEditListener.checkSave()) {
				bSaving = false;
				return;
			}
	        
			bSaving = false;
		} catch (CoreException e) {
			bSaving = false;
			e.printStackTrace();
			return;
		}

        // The provider's save does not take modifiedResource; the entry only decides when dirty
        // status is refreshed and which resource is flagged on failure.
        for (int i = 0; i < modifiedDocuments.size(); i ++) {
           Resource modifiedResource = (Resource)modifiedDocuments.get(i);
            try {
                bSaving = true;
                super.doSave(monitor); 
  				bSaving = false;    	
				if (modifiedResource == rout.refResource()) {
					updateDirtyStatus();
                }        	                
            } catch (Exception e) {
        		// A failed save flags this resource as modified and the loop moves on to the next
        		// entry.
        		modifiedResource.setExtentModified(true);
            }
        }
  
	    // The routine's DDL is flagged dirty after the loop, whether or not every entry saved.
	    rout.setDirtyDDL(true);
	     
        // set the synchronization state so can be in synch with the file
        this.synchronizationStamp =
            EMFWorkbenchPlugin.getResourceHelper().computeModificationStamp(iFile);
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.ITextEditor#isEditable()
     */
    public boolean isEditable() {

        return isEditable;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.ITextEditor#isDirty()
     */
    public boolean isDirty() {
    	// A read-only editor never reports dirty, so it never asks to be saved.
    	if (!isEditable()) {
    		return false;
    	} else {
        	return super.isDirty();
    	}
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchPart#isSaveAsAllowed()
     */
    public boolean isSaveAsAllowed() {
        return false;
    }

    /**
     * 
     * Purpose : Sets focus, or closes this editor if the routine is a Java Routine
     *
     */
    public void setFocus() {
    	//close editor if java
        if (openJavaEditor) {
        	// Cleared so the close happens only on the first focus.
        	openJavaEditor = false;        	
			// When init changed or found no source file name, the model is written before closing;
			// save errors are ignored.
			if (bFileNameChanged  && rout != null && rout.refResource() != null ) {
				XMISaveOptions options = new XMISaveOptions();
				options.setOption(3);
				try {
					rout.refResource().save(options);
				} catch (Exception e) {}
			}        	
            // false closes without prompting to save.
            close(false);
		} else {
			super.setFocus();
        }        
    }


    public List getResources() {
        List resourceList = new ArrayList();
        // During a save every modified resource is reported; otherwise only the editor's own
        // resource.
        if (bSaving) {
            for (int i = 0; i < modifiedDocuments.size(); i++)
			    resourceList.add(modifiedDocuments.get(i));
			return resourceList;		    
        }
        resourceList.add(resource); 
        return resourceList;
    }

       
	 /* (non-Javadoc)
     * @see com.ibm.etools.emf.workbench.ResourceStateInputProvider#getNonResourceFiles()
     */
    public List getNonResourceFiles() {
		// Only a Java routine's source file is offered, and only when it exists on disk; any
		// failure yields the empty list.
		if (rout.getLanguage().equalsIgnoreCase("Java") && rout.getSource().get(0) != null) {
			try {
				String fileName = ((RLSource)rout.getSource().get(0)).getFileName();
				// Maps the absolute file-system path of the source to a workspace file.
				IFile sourceFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(fileName));
				if (sourceFile.getLocation().toFile().exists()) {
					List sourceFileList = new ArrayList(1);
					sourceFileList.add(sourceFile);
					return sourceFileList;
			}
		} catch (Exception e) {}
		}
		return Collections.EMPTY_LIST;
     }
     

    /* (non-Javadoc)
     * @see com.ibm.etools.emf.workbench.ResourceStateInputProvider#getNonResourceInconsistentFiles()
     */
    public List getNonResourceInconsistentFiles() {
        return Collections.EMPTY_LIST;
    }

    /* (non-Javadoc)
	 * @see com.ibm.etools.emf.workbench.ResourceStateInputProvider#cacheNonResourceValidateState(java.util.List)
	 */
     public void cacheNonResourceValidateState(List filesToBeSaved) {
    }

   
 	public RDBValidateEditListener getValidateEditListener() {
		return validateEditListener;
	}


    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.AbstractTextEditor#dispose()
     */
    public void dispose() {
        super.dispose();
      	if (!bRoutineInput) {
		    for (int i = 0; i < modifiedDocuments.size(); i ++) {
			    Resource next = (Resource)modifiedDocuments.get(i);
		    }
    
            // File-input state is dropped only when the input was a file, as marked in init.
            validateEditListener = null;
        }
        // Always unregisters, matching the registration in the constructor.
        SUBuilderPlugin.getWorkspace().removeResourceChangeListener(this);
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
     */
    public void resourceChanged(IResourceChangeEvent event) {

        // Only events that touch the input file matter, and none while a save is running.
        IFile changedFile = checkInputModified(event);
        if (changedFile == null)
            return;
		if (bSaving)
			return;
			
        long changedStamp = 
        	EMFWorkbenchPlugin.getResourceHelper().computeModificationStamp(changedFile);
                	
       // Adopts the changed file object as the input file.
       iFile = changedFile;

    	// this code block checks for a very specific condition.
       	// the file is in the workbench but not in the resourceset
        if (!RSCCoreUIUtil.okToLoadRDBDoc(iFile))
    	    return;
        // Nothing is reloaded while the current resource is still loaded.
        if (!resource.isUnloaded())   
            return;
            
		int modDocIndex = -1;
		Resource modDoc = 
			rout.refResource();
		// The routine resource's slot in modifiedDocuments is remembered so the reloaded resource
		// can take its place.
		modDocIndex = modifiedDocuments.indexOf(modDoc);
                        
        String uri = iFile.getFullPath().toOSString().substring(1).replace('\\', '/');

        try {
			// Reloads the model and looks up the routine again, as init does.
			resource = SUBuilderPlugin.getPlugin().getResourceSet().load(uri);                                
			rout =
				(RLRoutine)
					resource.getExtent().getObjectByType(
						SUBuilderPlugin.getPlugin().getRLogicPackage()
						.metaObject("RLRoutine")); 
			// make sure dbresource list is in synch.
			if (modDocIndex != -1)
				modifiedDocuments.set(modDocIndex, rout.refResource());
			else
				addModifiedDocument(rout.refResource());
	
			if (changedStamp == this.synchronizationStamp)
				// this was caused from a doSave	
				return;

	        // An outside change: the new stamp becomes the baseline, the save list is reset to the
	        // reloaded resource, and the provider rereads the input into the document.
	        this.synchronizationStamp = changedStamp;
			
			modifiedDocuments.clear();
			addModifiedDocument(rout.refResource());			
			RoutineDocumentProvider docProvider = (RoutineDocumentProvider) getDocumentProvider();	
	        docProvider.setDocument(getEditorInput());        						
	      	// The provider's reread assigned its own routine, which replaces the one loaded above.
	      	rout = docProvider.getRoutine();
        } catch (Exception e) {
        	e.printStackTrace();
			return;
        }
    }

    /**
     * Purpose : Check to see if the file has changed
     *
     * Return: the changed IFile if it is iFile, otherwise null
     */
    private IFile checkInputModified(IResourceChangeEvent event) {

        // Without a delta there is no resource change to inspect.
        if (event.getDelta() == null)
            return null;

        event.getDelta().getAffectedChildren();

        // Searches the delta tree depth first from the root for iFile.
        return checkDelta(event.getDelta());
    }

    // deltas is the set of children
    private IFile checkDeltas(IResourceDelta[] deltas) {
        // Returns the result from the first child subtree that contains iFile, or null if none
        // does.
        for (int i = 0; i < deltas.length; ++i) {
            IFile changedFile = checkDelta(deltas[i]);
            if (changedFile != null)
                return changedFile;
        }

        return null;
    }

    // delta is the actual event
    private IFile checkDelta(IResourceDelta delta) {
        IResource resource = delta.getResource();
        // Matches by equality with the input file; otherwise descends into the affected children,
        // ending at leaves whose child array is empty.
        if (resource.equals(iFile))
            return (IFile) resource;

        return checkDeltas(delta.getAffectedChildren());
    }



    protected void addModifiedDocument(Resource newResource) {
        // Duplicates are ignored, so each resource is opened for write once; the cast requires a
        // ReferencedXMIResourceImpl.
        if (!modifiedDocuments.contains(newResource)) {
            modifiedDocuments.add(newResource);			
			((ReferencedXMIResourceImpl)newResource).accessForWrite();
		}
    }

	/**
	 * Notifies listeners that the dirty state may have changed.
	 */
	public void updateDirtyStatus() {
		// Listeners then query isDirty, which reflects the save just made.
		firePropertyChange(PROP_DIRTY);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.texteditor.AbstractTextEditor#createActions()
	 */
	protected void createActions() {
		super.createActions();
	
		// One breakpoint action serves both the ruler menu entry and ruler double-click.
		BreakpointRulerAction action = new BreakpointRulerAction(this);
		setAction(ADDLINEBP, action);
		setAction("RulerDoubleClick", action);	 //$NON-NLS-1$
		setAction(RUNTOLINE, new RunToLineRulerAction(this));
	}


	/* (non-Javadoc)
	 * @see org.eclipse.ui.texteditor.AbstractTextEditor#rulerContextMenuAboutToShow(org.eclipse.jface.action.IMenuManager)
	 */
	protected void rulerContextMenuAboutToShow(IMenuManager menu) {
		super.rulerContextMenuAboutToShow(menu);
		
		// The breakpoint and run-to-line entries go into their own group after the entries the
		// superclass added.
		menu.add(new Separator(DEBUG_GROUP));
		addAction(menu, DEBUG_GROUP, ADDLINEBP);
		addAction(menu, DEBUG_GROUP, RUNTOLINE);
	}
}
