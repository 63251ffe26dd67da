/* Stand-in for the host's workbench page: its editors and views. */
package org.eclipse.ui;

public interface IWorkbenchPage extends IPartService {
	public IWorkbenchWindow getWorkbenchWindow();
	public IEditorPart openEditor(IEditorInput input, String editorId) throws PartInitException;
	public boolean closeEditor(IEditorPart editor, boolean save);
	public IEditorReference[] getEditorReferences();
	public IViewPart showView(String viewId) throws PartInitException;
}
