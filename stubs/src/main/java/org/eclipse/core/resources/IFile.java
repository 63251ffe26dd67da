/* Stand-in for the host's workspace file. */
package org.eclipse.core.resources;

import java.io.InputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Lacks most methods of Eclipse's IFile.
 */
public interface IFile extends IResource, IStorage {
	public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException;
	public void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException;
}
