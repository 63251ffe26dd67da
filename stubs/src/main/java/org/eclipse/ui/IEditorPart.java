/* Stand-in for the host's editor part. */
package org.eclipse.ui;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Declares fewer members than the host's interface, with no doSaveAs or isSaveAsAllowed.
 */
public interface IEditorPart extends IWorkbenchPart {
	public static final int PROP_DIRTY = 0x101;

	public void init(IEditorSite site, IEditorInput input) throws PartInitException;
	public IEditorInput getEditorInput();
	public void doSave(IProgressMonitor monitor);
	public boolean isDirty();
}
