/* Stand-in for the host's workspace container (root, project or folder). */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public interface IContainer extends IResource {
	public IResource findMember(String name);
	public IResource findMember(IPath path);
	public IResource[] members() throws CoreException;
	public IFile getFile(IPath path);
	public IFolder getFolder(IPath path);
}
