/* Stand-in for the host's workspace resource: a file, folder, project or the root of a workspace
   kept on the file system. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IResource extends IAdaptable {
	public static final int FILE = 0x1;
	public static final int FOLDER = 0x2;
	public static final int PROJECT = 0x4;
	public static final int ROOT = 0x8;

	public static final int DEPTH_ZERO = 0;
	public static final int DEPTH_ONE = 1;
	public static final int DEPTH_INFINITE = 2;

	public String getName();
	public int getType();
	public IPath getFullPath();
	public IPath getLocation();
	public String getFileExtension();
	public boolean exists();
	public IContainer getParent();
	public void delete(boolean force, IProgressMonitor monitor) throws CoreException;
	public void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException;
}
