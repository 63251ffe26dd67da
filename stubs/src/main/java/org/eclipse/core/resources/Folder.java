/* Stand-in for the host's folder: a folder on disk inside a project. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

class Folder extends Container implements IFolder {
	Folder(Workspace workspace, IPath path) {
		super(workspace, path);
	}

	public int getType() {
		return FOLDER;
	}

	public void create(boolean force, boolean local, IProgressMonitor monitor) throws CoreException {
		createFolder();
	}
}
