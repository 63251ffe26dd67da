/*
 * Supplies the text editor with a document built from a routine held in an XMI model, and writes
 * edits back into that model on save. createDocument and setDocument both go through
 * inputToStringHelper, which loads the routine from a workspace file or takes it from a
 * RoutineInput, fills the shared routine, xmiResource and resource fields, and returns the text to
 * show. For stored procedures it attaches one adapter that, on a SET notification for a Java
 * routine, replaces the document text with DDL generated from the routine. On save, updateSource
 * copies the document into the routine's first source and reparses it to refresh the model, and
 * the persistence helper stores the result; it also saves the original schema when the routine's
 * schema is no longer the one recorded at creation.
 */
package com.ibm.etools.subuilder.editor;

import com.ibm.db2.tools.dev.dc.cm.cg.SPCodeMgr;
import com.ibm.db2.tools.dev.dc.cm.cg.SPCodeMgrFactory;
import com.ibm.db2.tools.dev.dc.cm.model.ModelFactory;
import com.ibm.db2.tools.dev.dc.cm.parser.ProcedureInfo;
import com.ibm.db2.tools.dev.dc.cm.parser.UDFInfo;
import com.ibm.db2.tools.dev.dc.mri.MsgResources;
import com.ibm.debug.spd.editor.DebuggerMarkerAnnotationModel;
import com.ibm.etools.emf.notify.Adapter;
import com.ibm.etools.emf.notify.Notification;
import com.ibm.etools.emf.notify.Notifier;
import com.ibm.etools.emf.ref.RefObject;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.sqlmodel.SQLModelPlugin;
import com.ibm.etools.subuilder.SUBuilderPersistence;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.AbstractDocument;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.AbstractDocumentProvider;
import org.eclipse.ui.texteditor.ResourceMarkerAnnotationModel;

public class RoutineDocumentProvider extends AbstractDocumentProvider {

    public static final String copyright =
        "(c) Copyright Example Vendor 2002."; //$NON-NLS-1$
    /**
     * Single document shared by createDocument and setDocument; setDocument changes its text in
     * place rather than replacing the object, so viewers already holding it see the new text.
     */
    protected Document document;
    /**
     * Model resource the routine came from; reassigned on every read of the input.
     */
    protected Resource xmiResource;
    /**
     * Workspace file of the last FileEditorInput read; a RoutineInput leaves it as it was, and
     * createAnnotationModel uses it for marker annotations.
     */
    protected IResource resource;
    protected IAnnotationModel annModel;
    /**
     * Routine being edited; reassigned on each read of the input and used by the adapter, the save
     * path and getRoutine.
     */
    protected RLRoutine routine;
    /**
     * Code manager the adapter uses to generate CREATE PROCEDURE DDL for Java routines.
     */
    protected SPCodeMgr cm = SPCodeMgrFactory.getSPCodeMgr(0);
    /**
     * Schema the routine had when the document was created; doSaveDocument compares against it to
     * detect a schema change and moves it forward after saving the old one.
     */
    protected RDBSchema originSchema;
    /**
     * The one adapter of this provider, attached once however often the input is reread.
     */
    protected RoutineDocumentAdapter documentAdapter = new RoutineDocumentAdapter();
    


    /**
     * Attached to stored procedures and their single source. Only a SET event has an effect;
     * every other event is ignored.
     */
    class RoutineDocumentAdapter implements Adapter {

        public static final String copyright =
            "(c) Copyright Example Vendor 2002."; //$NON-NLS-1$
    
		/* (non-Javadoc)
		 * @see com.ibm.etools.emf.notify.Adapter#isAdapterForType(java.lang.Object)
		 */
		public boolean isAdapterForType(Object type) {
			// Only routine objects claim this adapter; anything else, null included, gives false.
			if (type instanceof RLRoutine)
				return true;
				
			return false;
		}
		/* (non-Javadoc)
		 * @see com.ibm.etools.emf.notify.Adapter#notifyChanged(com.ibm.etools.emf.notify.Notifier, int, com.ibm.etools.emf.ref.RefObject, java.lang.Object, java.lang.Object, int)
		 */
		public void notifyChanged(Notifier notifier, int type, RefObject feature, Object oldValue, Object newValue, int position) {
		}
		
		/* (non-Javadoc)
		 * @see com.ibm.etools.emf.notify.Adapter#getTarget()
 		*/
		public Notifier getTarget() {
			return null;
		}
		/* (non-Javadoc)
		 * @see com.ibm.etools.emf.notify.Adapter#setTarget(com.ibm.etools.emf.notify.Notifier)
		 */
		public void setTarget(Notifier newTarget) {
		}
		
		
		/* (non-Javadoc)
		 * @see com.ibm.etools.emf.notify.Adapter#notifyChanged(com.ibm.etools.emf.notify.Notification)
		 */
		public void notifyChanged(Notification msg) {
			
			switch (msg.getEventType()) {
				// Reached by any SET notification from the routine or from its attached source.
				case Notification.SET:
					// for a Java routine, regenerate the document from the DDL
				    if (routine.getLanguage().equalsIgnoreCase("Java")) {
				        // DDL generation needs the database connection, reached through the
				        // routine's schema and database.
				        RLDBConnection rlConnection = routine.getSchema().getDatabase().getRlCon();
				        
		    			// The cast relies on the adapter being attached only when the routine is a
		    			// stored procedure.
		    			String text = cm.getCreateProcedureDDL(rlConnection,
						(RLStoredProcedure) routine);
						
						// Setting the text fires document change events, so the editor shows the
						// regenerated DDL.
						document.set(text);					    
				    }							
		            break;
		            
				default:
					break;
				}
			}
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.AbstractDocumentProvider#createDocument(java.lang.Object)
     */
    protected IDocument createDocument(Object element) throws CoreException {

		try {
			// inputToStringHelper also assigns routine, so it must run before the schema is
			// recorded on the next line.
			document = new Document(inputToStringHelper(element));
			// Starting schema for the schema-change check in doSaveDocument.
			originSchema = routine.getSchema();			
		} catch (Exception e) {
			// Errors are only logged; the field is returned as it stands, which is null if no
			// document was ever created.
			SUBuilderPlugin.getPlugin().writeLog(Status.ERROR, 0, e.getMessage(), e);
		}

        return document;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.AbstractDocumentProvider#setDocument(java.lang.Object)
     */
    public IDocument setDocument(Object element) throws CoreException {

		try {
		  // The input is reread before the replace events fire. A failed read yields null, and the
		  // document is then kept as it is.
		  String text = inputToStringHelper(element);
		  if (text == null)
		  	return document;
		  // The text is copied through a temporary Document and then set on the existing one, so
		  // every holder of the document keeps the same object.
		  AbstractDocument newDoc = new Document(text);
		  // The about-to-be-replaced and replaced events bracket the set so the editor framework
		  // treats it as a replacement of the content from outside.
		  fireElementContentAboutToBeReplaced(element);			
		  document.set(newDoc.get());
		  fireElementContentReplaced(element);			
		} catch (Exception e) {
			SUBuilderPlugin.getPlugin().writeLog(Status.ERROR, 0, e.getMessage(), e);
		}

        return document;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.AbstractDocumentProvider#getAnnotationModel(java.lang.Object)
     */
    public IAnnotationModel getAnnotationModel(Object element) {
        // Returns the model from the last createAnnotationModel call, or null before one.
        return annModel;
    }

    /**
     * Purpose : Helper method to convert the input file into a String
     *
     * Return: String, or null when the input cannot be read
     */
    private String inputToStringHelper(Object element) {

        try {
            if (element instanceof FileEditorInput) {
                resource = ((FileEditorInput) element).getFile();           
           		// Turns the workspace path into a resource-set URI by dropping the leading
           		// separator and using forward slashes, e.g. /proj/sp1.xmi becomes proj/sp1.xmi.
           		String uri = resource.getFullPath().toOSString().substring(1).replace('\\', '/');
                xmiResource = SUBuilderPlugin.getPlugin().getResourceSet().load(uri);
                // Looks up the RLRoutine object in the loaded resource's extent.
                routine =
                    (RLRoutine)
                        xmiResource.getExtent().getObjectByType(
                            SUBuilderPlugin.getPlugin().getRLogicPackage()
                                .metaObject("RLRoutine"));
                
    			// Stays empty for a Java stored procedure, for a routine without exactly one
    			// source, and for any routine that is neither a procedure nor a UDF.
    			String source = "";

                if(routine instanceof RLStoredProcedure) {
					// The contains check keeps a reread from attaching the same adapter again,
					// which would make one SET regenerate the DDL several times.
					if (!((Notifier)routine).eAdapters().contains(documentAdapter))
						((Notifier)routine).addAdapter(documentAdapter);
	                // For Java procedures the body is not read and the text stays empty; the
	                // adapter fills the document with generated DDL when a SET arrives.
	                if (!routine.getLanguage().equalsIgnoreCase("Java")) { 
    	        		// Only a routine with exactly one source is read; zero or several sources
    	        		// leave the text empty.
    	        		if (routine.getSource().size() == 1) {
    					RLSource rls = (RLSource) routine.getSource().get(0);
    					if (!((Notifier)rls).eAdapters().contains(documentAdapter))
    						((Notifier)rls).addAdapter(documentAdapter);
    					source = rls.getBody();    				
        			}
            	}
                }
                
				// UDFs get no adapter; their text is the single source body, or empty otherwise.
				if (routine instanceof RLUDF && routine.getSource().size() == 1) {
					source =  ((RLSource)routine.getSource().get(0)).getBody();
				}
				
                return source;
            } 
            
            else if (element instanceof RoutineInput) {
	            // A RoutineInput supplies the routine directly and its text through its storage
	            // stream.
	            routine = ((RoutineInput)element).getRoutine();
    	        xmiResource = routine.refResource();
                            
    	        try {               
	                InputStream is = ((RoutineInput)element).getStorage().getContents();
                    // The buffer is sized from available() and filled by one read call; new String
                    // decodes the bytes with the platform default charset.
                    int size = is.available();
                    byte[] bytes = new byte[size];                    
                    is.read(bytes, 0, size);            
                    is.close();
      
                    return new String(bytes);
           		} catch (Exception e) {
    	            SUBuilderPlugin.getPlugin().writeLog(Status.ERROR, 0, e.getMessage(), e);
    	            // Null marks a failed read, which setDocument treats as a reason to keep the
    	            // current text.
    	            return null;
            	}               
			}
        } catch (Exception e) {
            SUBuilderPlugin.getPlugin().writeLog(Status.ERROR, 0, e.getMessage(), e);
            return null;
        }

        // Any other input type yields empty text.
        return "";
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.AbstractDocumentProvider#doSaveDocument(org.eclipse.core.runtime.IProgressMonitor, java.lang.Object, org.eclipse.jface.text.IDocument, boolean)
     */
    protected void doSaveDocument(
        IProgressMonitor monitor,
        Object element,
        IDocument document,
        boolean overwrite)
        throws CoreException {

        try {
            // The document text has to reach the model before persisting, or the saved file would
            // keep the old body.
            updateSource(routine);

            SUBuilderPersistence persistence = new SUBuilderPersistence();
            // When the schema differs from the recorded one, the old schema is saved first and the
            // record moved forward, so the next save doesn't repeat it.
            if (originSchema != null && originSchema != routine.getSchema()) {
            	persistence.saveSchema(originSchema, routine);
            	originSchema = routine.getSchema();
            }
            persistence.save(routine);
        } catch (Exception e) {
            // Failures are logged, shown in a dialog and thrown, so the caller keeps the document
            // unsaved.
            SUBuilderPlugin.getPlugin().writeLog(Status.ERROR, 0, e.getMessage(), e);
            MessageDialog.openError(
                SUBuilderPlugin.getPlugin().getWorkbench().getActiveWorkbenchWindow().getShell(),
                MsgResources.get(132),
                e.getMessage());
            throw new CoreException(new Status(Status.ERROR,
                SUBuilderPlugin.getPlugin().getDescriptor().getUniqueIdentifier(), 0, e.getMessage(), e));
        }
    }


    /**
     * Purpose : Updates the background xmi file source's body with document given by editor
     * and refreshes the routine model from the parsed source
     */
    private void updateSource(RLRoutine routine) {

        RLSource rlsource = null;

        // A routine with no source gets one created; otherwise only the first source receives the
        // text and any later ones are left as they are.
        if (routine.getSource() == null || routine.getSource().isEmpty())
            rlsource = ModelFactory.getInstance().createSource(routine);
        else
            rlsource = (RLSource) routine.getSource().get(0);

        // Uses the provider's own document field, not the document passed to doSaveDocument.
        rlsource.setBody(getDocument().get());
	    
	    // Reparses the new body; the update methods below cast each entry to ProcedureInfo or
	    // UDFInfo by routine kind.
	    Vector procInfos = ParserUtil.parse(routine, true);
	    
	    // A routine of any other kind is saved with the new body but no model refresh.
	    if (routine instanceof RLStoredProcedure)	    
		    updateSPModel(procInfos);
		   else if (routine instanceof RLUDF)
		    updateUDFModel(procInfos);
    }

    private void updateSPModel(Vector procInfos) { 	
    	Iterator iter = procInfos.iterator();
    	while (iter.hasNext()) {
    	ProcedureInfo procInfo = (ProcedureInfo) iter.next();
    	// Each parsed entry writes into the same routine, so with several entries the later ones
    	// are applied last.
    	procInfo.updateModel((RLStoredProcedure) routine);
    	}
    } 
    
    private void updateUDFModel(Vector udfInfos) {
    	Iterator iter = udfInfos.iterator();
    	while (iter.hasNext()) {
    	UDFInfo udfInfo = (UDFInfo) iter.next();
    	udfInfo.updateModel((RLUDF) routine);
    	}       
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.AbstractDocumentProvider#getSynchronizationStamp(java.lang.Object)
     */
    public long getSynchronizationStamp(Object element) {
        return 0;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.AbstractDocumentProvider#createAnnotationModel(java.lang.Object)
     */
    protected IAnnotationModel createAnnotationModel(Object element)
        throws CoreException {

        // File inputs get a debugger marker model on their file; other inputs use the file left by
        // the last file read if any, otherwise a plain model with no markers.
        if(element instanceof FileEditorInput)
	        annModel = new DebuggerMarkerAnnotationModel(((FileEditorInput) element).getFile(), ((FileEditorInput) element).getFile().getName());
	    else
	    	if (resource != null) {
	        	annModel = new ResourceMarkerAnnotationModel(resource);
	    	} else {
	        	annModel = new AnnotationModel();
	    	}  

        return annModel;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.AbstractDocumentProvider#getModificationStamp(java.lang.Object)
     */
    public long getModificationStamp(Object element) {
        return 0;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.AbstractDocumentProvider#isDeleted(java.lang.Object)
     */
    public boolean isDeleted(Object element) {
        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.texteditor.IDocumentProvider#isReadOnly(java.lang.Object)
     */
    public boolean isReadOnly(Object element) {
         return false;
    }
    
    public IDocument getDocument() {
    	return document;
    }
    
    public RLRoutine getRoutine() {
    	return routine;
    }
    
    /**
     * Scans every resource in the SQL model resource set and keeps the last RLRoutine found; the
     * routine is left unchanged if there is none.
     */
    private void setRoutineFromResourceSet() {
      Iterator iterator = SQLModelPlugin.getResourceSet().getResources().iterator();
      while (iterator.hasNext()) {
        Resource nextResource = (Resource) iterator.next();
        for (Iterator it = nextResource.getExtent().iterator(); it.hasNext();) {
            Object next = it.next();
          
         if (next instanceof RLRoutine) {
         	routine = (RLRoutine) next;
         }
         
        }

      }
    }
}
