/* Stand-in for the host's editor input on a workspace file. */
package org.eclipse.ui;

import org.eclipse.core.resources.IFile;

public interface IFileEditorInput extends IStorageEditorInput {
	public IFile getFile();
}
