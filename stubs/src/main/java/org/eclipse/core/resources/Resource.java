/* Stand-in for the host's resource handle: a full path in the workspace, located on disk. */
package org.eclipse.core.resources;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Maps each handle straight to a file or folder under the workspace folder, with no resource tree
 * or sync state as in Eclipse.
 */
abstract class Resource implements IResource {
	final Workspace workspace;
	final IPath path;

	Resource(Workspace workspace, IPath path) {
		this.workspace = workspace;
		this.path = path.makeAbsolute();
	}

	static CoreException error(String message, Throwable t) {
		return new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", 0, message, t)); //$NON-NLS-1$
	}

	File file() {
		return getLocation().toFile();
	}

	public String getName() {
		return path.segmentCount() == 0 ? "" : path.lastSegment(); //$NON-NLS-1$
	}

	public IPath getFullPath() {
		return path;
	}

	public IPath getLocation() {
		return workspace.location.append(path);
	}

	public String getFileExtension() {
		return path.getFileExtension();
	}

	public IContainer getParent() {
		if (path.segmentCount() == 0)
			return null;
		if (path.segmentCount() == 1)
			return workspace.root;
		IPath parent = path.removeLastSegments(1);
		return parent.segmentCount() == 1 ? (IContainer) new Project(workspace, parent) : new Folder(workspace, parent);
	}

	/**
	 * The file system is the workspace, so there is nothing to refresh.
	 */
	public void refreshLocal(int depth, IProgressMonitor monitor) throws CoreException {
	}

	/**
	 * Removes the resource and everything below it, then reports them REMOVED.
	 */
	public void delete(boolean force, IProgressMonitor monitor) throws CoreException {
		if (!exists())
			return;
		ResourceDelta delta = workspace.newDelta();
		delta.addRemoved(this);
		try (Stream walk = Files.walk(file().toPath())) {
			walk.sorted(Comparator.reverseOrder()).forEach(p -> ((java.nio.file.Path) p).toFile().delete());
		} catch (IOException e) {
			throw error(e.getMessage(), e);
		}
		if (file().exists())
			throw error("Cannot delete " + path, null); //$NON-NLS-1$
		workspace.fire(delta);
	}

	/**
	 * Only casts the resource itself, unlike Eclipse, whose resources also ask the platform
	 * adapter manager.
	 */
	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((Resource) o).path.equals(path) && ((Resource) o).workspace == workspace;
	}

	public int hashCode() {
		return path.hashCode();
	}

	public String toString() {
		return getClass().getSimpleName() + path;
	}
}
