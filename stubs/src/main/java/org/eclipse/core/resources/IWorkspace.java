/* Stand-in for the host's workspace: a folder on the file system whose changes made through this
   API reach the registered resource-change listeners. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IStatus;

public interface IWorkspace {
	public IWorkspaceRoot getRoot();
	public void addResourceChangeListener(IResourceChangeListener listener);
	public void addResourceChangeListener(IResourceChangeListener listener, int eventMask);
	public void removeResourceChangeListener(IResourceChangeListener listener);
	public IStatus validateEdit(IFile[] files, Object context);
}
