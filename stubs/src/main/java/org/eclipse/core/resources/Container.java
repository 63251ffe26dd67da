/* Stand-in for the host's container handle: a folder on disk whose members are what it holds. */
package org.eclipse.core.resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Reads existence and members straight from disk, unlike Eclipse, which uses its resource tree;
 * createFolder makes missing parents, where Eclipse fails when the parent is missing.
 */
abstract class Container extends Resource implements IContainer {
	Container(Workspace workspace, IPath path) {
		super(workspace, path);
	}

	public boolean exists() {
		return file().isDirectory();
	}

	public IResource findMember(String name) {
		return findMember(new Path(name));
	}

	public IResource findMember(IPath rel) {
		return workspace.existing(path.append(rel));
	}

	public IResource[] members() throws CoreException {
		String[] names = file().list();
		if (names == null)
			throw error(path + " does not exist.", null); //$NON-NLS-1$
		Arrays.sort(names);
		List list = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			if (path.segmentCount() == 0 && names[i].startsWith(".")) //$NON-NLS-1$
				continue;
			Resource r = workspace.existing(path.append(names[i]));
			if (r != null)
				list.add(r);
		}
		return (IResource[]) list.toArray(new IResource[list.size()]);
	}

	public IFile getFile(IPath rel) {
		return new FileResource(workspace, path.append(rel));
	}

	public IFolder getFolder(IPath rel) {
		return new Folder(workspace, path.append(rel));
	}

	/**
	 * Makes the folder (and missing folders above it) and reports them ADDED.
	 */
	void createFolder() throws CoreException {
		if (exists())
			throw error(path + " already exists.", null); //$NON-NLS-1$
		ResourceDelta delta = workspace.newDelta();
		delta.addMissingParents(this);
		delta.add(this, IResourceDelta.ADDED);
		if (!file().mkdirs())
			throw error("Cannot create " + path, null); //$NON-NLS-1$
		workspace.fire(delta);
	}
}
