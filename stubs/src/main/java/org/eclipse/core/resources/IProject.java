/* Stand-in for the host's project: a folder directly under the workspace folder. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IProject extends IContainer {
	public void create(IProgressMonitor monitor) throws CoreException;
}
