package com.ibm.etools.subuilder.editor;

import com.ibm.db2.tools.dev.dc.cm.cg.SPCodeMgr;
import com.ibm.db2.tools.dev.dc.cm.cg.SPCodeMgrFactory;
import com.ibm.db2.tools.dev.dc.cm.mgr.EditMgr;
import com.ibm.db2.tools.dev.dc.cm.model.ModelFactory;
import com.ibm.etools.rlogic.RLFunction;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.subuilder.SUBuilderPersistence;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The edit manager that the plug-in registers with the library. EDIT_OBJECT and VIEW open the
 * routine on the workbench page and in the editor that the caller set before.
 */
public class SUBuilderEditMgr extends EditMgr {

	protected String editorID = null;
	protected boolean routineInProject = true;
	protected IWorkbenchPage wbPage = null;
	protected boolean fileNameChanged = false;
	protected RoutineEditor routineEditor = null;

	public void setEditorID(String editorID) {
		this.editorID = editorID;
	}

	public void setRoutineInProject(boolean routineInProject) {
		this.routineInProject = routineInProject;
	}

	public void setWorkbenchPage(IWorkbenchPage wbPage) {
		this.wbPage = wbPage;
	}

	public void setFileNameChanged(boolean fileNameChanged) {
		this.fileNameChanged = fileNameChanged;
	}

	/**
	 * Set by a routine editor that is opening a routine without source; the next EDIT_OBJECT
	 * gives that editor the routine's CREATE statement made from the model.
	 */
	public void setRoutineEditor(RoutineEditor routineEditor) {
		this.routineEditor = routineEditor;
	}

	/**
	 * A routine in the project opens on its file (its Java source file in the Java editor), a
	 * routine that is not in the project read-only on a RoutineInput.
	 */
	public boolean processAction(String action, Object actionData) {
		if (!("EDIT_OBJECT".equals(action) || "VIEW".equals(action)) || !(actionData instanceof RLRoutine)) //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		RLRoutine routine = (RLRoutine) actionData;
		RoutineEditor editor = routineEditor;
		routineEditor = null;
		try {
			if (editor != null)
				setSource(editor, routine);
			else
				wbPage.openEditor(getEditorInput(routine), editorID);
		} catch (Exception e) {
			SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
		}
		return true;
	}

	protected IEditorInput getEditorInput(RLRoutine routine) throws Exception {
		if (!routineInProject)
			return new RoutineInput(routine, false);
		if (editorID != null && editorID.startsWith("com.ibm.etools.subuilder.editor.RoutineEditor")) //$NON-NLS-1$
			return new FileEditorInput(ResourcesPlugin.getWorkspace().getRoot().getFile(
				new Path(routine.refResource().getURI())));
		IFile file = getJavaSourceFile(routine);
		return file != null ? (IEditorInput) new FileEditorInput(file) : new RoutineInput(routine, false);
	}

	/**
	 * The Java source file of the routine. A file name that was unset (it named a file in the
	 * plug-in's location) or is missing is looked for by the routine's package and class, first
	 * in the routine's project and then in the plug-in's location; the name found is saved with
	 * the routine.
	 */
	protected IFile getJavaSourceFile(RLRoutine routine) throws Exception {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		RLSource source = (RLSource) routine.getSource().get(0);
		if (!fileNameChanged && source.isSetFileName() && source.getFileName() != null)
			return root.getFileForLocation(new Path(source.getFileName()));
		fileNameChanged = false;
		String pkg = source.getPackageName() == null ? "" : source.getPackageName().trim(); //$NON-NLS-1$
		String cls = routine.getClassName().substring(routine.getClassName().lastIndexOf('.') + 1);
		String name = (pkg.length() == 0 ? "" : pkg.replace('.', File.separatorChar) + File.separator) + cls + ".java"; //$NON-NLS-1$ //$NON-NLS-2$
		SUBuilderUtilityImpl utility = new SUBuilderUtilityImpl();
		File location = new File(utility.getSUBuilderProjectLocation(routine), name);
		if (!location.exists())
			location = utility.getPluginFileLocation(name);
		if (!location.exists())
			return null;
		source.setFileName(location.getAbsolutePath());
		new SUBuilderPersistence().save(routine);
		return root.getFileForLocation(new Path(location.getAbsolutePath()));
	}

	/**
	 * Gives the routine a source with its CREATE statement and shows it in the editor.
	 */
	protected void setSource(RoutineEditor editor, RLRoutine routine) throws Exception {
		SPCodeMgr cm = SPCodeMgrFactory.getSPCodeMgr(0);
		String ddl = routine instanceof RLStoredProcedure
			? cm.getCreateProcedureDDL(routine.getSchema().getDatabase().getRlCon(), (RLStoredProcedure) routine)
			: cm.getCreateFunctionDDL(routine.getSchema().getDatabase().getRlCon(), (RLFunction) routine);
		List sources = routine.getSource();
		RLSource source = sources.isEmpty() || sources.get(0) == null
			? ModelFactory.getInstance().createSource(routine) : (RLSource) sources.get(0);
		source.setBody(ddl);
		((RoutineDocumentProvider) editor.getDocumentProvider()).setDocument(editor.getEditorInput());
	}
}
