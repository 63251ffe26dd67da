/* Stand-in for the host's editor input on a storage. */
package org.eclipse.ui;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;

public interface IStorageEditorInput extends IEditorInput {
	public IStorage getStorage() throws CoreException;
}
