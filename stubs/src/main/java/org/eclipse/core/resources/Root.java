/* Stand-in for the host's workspace root: the workspace folder; its projects are the folders in
   it (names starting with a dot, such as .metadata, are not projects). */
package org.eclipse.core.resources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

class Root extends Container implements IWorkspaceRoot {
	Root(Workspace workspace) {
		super(workspace, Path.ROOT);
	}

	public int getType() {
		return ROOT;
	}

	public boolean exists() {
		return true;
	}

	public void delete(boolean force, IProgressMonitor monitor) throws CoreException {
		throw error("The workspace root cannot be deleted.", null); //$NON-NLS-1$
	}

	public IProject getProject(String name) {
		return new Project(workspace, Path.ROOT.append(new Path(name).segment(0)));
	}

	public IProject[] getProjects() {
		List list = new ArrayList();
		try {
			IResource[] members = members();
			for (int i = 0; i < members.length; i++) {
				if (members[i] instanceof IProject)
					list.add(members[i]);
			}
		} catch (CoreException e) {
		}
		return (IProject[]) list.toArray(new IProject[list.size()]);
	}

	public IFile getFileForLocation(IPath location) {
		if (!workspace.location.isPrefixOf(location))
			return null;
		IPath rel = location.removeFirstSegments(workspace.location.segmentCount()).setDevice(null);
		return rel.segmentCount() < 2 ? null : new FileResource(workspace, rel);
	}
}
