/* Stand-in for the host's file: a file on disk whose creation and changes are reported to the
   workspace's listeners. */
package org.eclipse.core.resources;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

class FileResource extends Resource implements IFile {
	FileResource(Workspace workspace, IPath path) {
		super(workspace, path);
	}

	public int getType() {
		return FILE;
	}

	public boolean exists() {
		return file().isFile();
	}

	public boolean isReadOnly() {
		return exists() && !file().canWrite();
	}

	public InputStream getContents() throws CoreException {
		try {
			return new FileInputStream(file());
		} catch (IOException e) {
			throw error(e.getMessage(), e);
		}
	}

	/**
	 * Writes a new file (making missing folders) and reports it ADDED.
	 */
	public void create(InputStream source, boolean force, IProgressMonitor monitor) throws CoreException {
		if (exists())
			throw error(path + " already exists.", null); //$NON-NLS-1$
		ResourceDelta delta = workspace.newDelta();
		delta.addMissingParents(this);
		delta.add(this, IResourceDelta.ADDED);
		file().getParentFile().mkdirs();
		write(source);
		workspace.fire(delta);
	}

	/**
	 * Replaces the file's contents and reports it CHANGED.
	 */
	public void setContents(InputStream source, boolean force, boolean keepHistory, IProgressMonitor monitor) throws CoreException {
		if (!exists())
			throw error(path + " does not exist.", null); //$NON-NLS-1$
		ResourceDelta delta = workspace.newDelta();
		delta.add(this, IResourceDelta.CHANGED);
		write(source);
		workspace.fire(delta);
	}

	private void write(InputStream source) throws CoreException {
		try (InputStream in = source != null ? source : new ByteArrayInputStream(new byte[0])) {
			Files.copy(in, file().toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw error(e.getMessage(), e);
		}
	}
}
