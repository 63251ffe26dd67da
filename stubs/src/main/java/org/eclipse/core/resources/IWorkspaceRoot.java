/* Stand-in for the host's workspace root: the workspace folder. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IWorkspaceRoot extends IContainer {
	public IProject getProject(String name);
	public IProject[] getProjects();
	public IFile getFileForLocation(IPath location);
}
