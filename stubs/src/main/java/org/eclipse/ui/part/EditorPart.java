/* Stand-in for the host's base of editors: the input and the save protocol. */
package org.eclipse.ui.part;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

/**
 * Unlike the host's base, it declares no doSaveAs or isSaveAsAllowed.
 */
public abstract class EditorPart extends WorkbenchPart implements IEditorPart {
	private IEditorInput input;

	public abstract void init(IEditorSite site, IEditorInput input) throws PartInitException;

	public abstract void doSave(IProgressMonitor monitor);

	public abstract boolean isDirty();

	public IEditorInput getEditorInput() {
		return input;
	}

	protected void setInput(IEditorInput input) {
		this.input = input;
	}
}
