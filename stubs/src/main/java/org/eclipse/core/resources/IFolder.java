/* Stand-in for the host's workspace folder. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IFolder extends IContainer {
	public void create(boolean force, boolean local, IProgressMonitor monitor) throws CoreException;
}
