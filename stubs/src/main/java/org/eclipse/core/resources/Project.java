/* Stand-in for the host's project: a folder directly in the workspace folder. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

class Project extends Container implements IProject {
	Project(Workspace workspace, IPath path) {
		super(workspace, path);
	}

	public int getType() {
		return PROJECT;
	}

	public void create(IProgressMonitor monitor) throws CoreException {
		createFolder();
	}
}
