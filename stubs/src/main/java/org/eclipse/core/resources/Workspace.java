/* Stand-in for the host's workspace: the folder on the file system, its resource handles and the
   change events sent to the registered listeners. */
package org.eclipse.core.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * Keeps listeners and their masks in two parallel lists and sends one event for each change, as
 * soon as it is made.
 */
class Workspace implements IWorkspace {
	private static final int DEFAULT_MASK = IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE
			| IResourceChangeEvent.POST_CHANGE;
	private static final int CHANGE_EVENTS = IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_AUTO_BUILD
			| IResourceChangeEvent.POST_AUTO_BUILD;

	final File dir;
	final IPath location;
	final Root root;
	private final List listeners = new ArrayList();
	private final List masks = new ArrayList();

	Workspace(File dir) {
		this.dir = dir;
		dir.mkdirs();
		location = new Path(dir.getAbsolutePath());
		root = new Root(this);
	}

	public IWorkspaceRoot getRoot() {
		return root;
	}

	public void addResourceChangeListener(IResourceChangeListener listener) {
		addResourceChangeListener(listener, DEFAULT_MASK);
	}

	public synchronized void addResourceChangeListener(IResourceChangeListener listener, int eventMask) {
		removeResourceChangeListener(listener);
		listeners.add(listener);
		masks.add(Integer.valueOf(eventMask));
	}

	public synchronized void removeResourceChangeListener(IResourceChangeListener listener) {
		int i = listeners.indexOf(listener);
		if (i >= 0) {
			listeners.remove(i);
			masks.remove(i);
		}
	}

	/**
	 * OK when every existing file may be written.
	 */
	public IStatus validateEdit(IFile[] files, Object context) {
		for (int i = 0; i < files.length; i++) {
			if (files[i] != null && files[i].isReadOnly())
				return new Status(IStatus.ERROR, "org.eclipse.core.resources", 0, files[i].getFullPath() + " is read-only.", null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Status.OK_STATUS;
	}

	/**
	 * The handle of what exists on disk at the full path, or null.
	 */
	Resource existing(IPath fullPath) {
		if (fullPath.segmentCount() == 0)
			return root;
		File f = location.append(fullPath).toFile();
		if (f.isDirectory())
			return fullPath.segmentCount() == 1 ? (Resource) new Project(this, fullPath) : new Folder(this, fullPath);
		if (f.isFile() && fullPath.segmentCount() > 1)
			return new FileResource(this, fullPath);
		return null;
	}

	ResourceDelta newDelta() {
		return new ResourceDelta(root, IResourceDelta.CHANGED);
	}

	/**
	 * Sends a POST_CHANGE event to every listener whose mask takes change events.
	 */
	void fire(final ResourceDelta delta) {
		List copy = new ArrayList();
		synchronized (this) {
			for (int i = 0; i < listeners.size(); i++) {
				if ((((Integer) masks.get(i)).intValue() & CHANGE_EVENTS) != 0)
					copy.add(listeners.get(i));
			}
		}
		// The event is always POST_CHANGE; this stub never sends the PRE_CLOSE, PRE_DELETE or
		// build events that Eclipse sends before a project is closed or deleted and around builds.
		IResourceChangeEvent event = new IResourceChangeEvent() {
			public int getType() {
				return POST_CHANGE;
			}

			public IResourceDelta getDelta() {
				return delta;
			}

			public IResource getResource() {
				return null;
			}

			public Object getSource() {
				return Workspace.this;
			}
		};
		for (int i = 0; i < copy.size(); i++) {
			try {
				((IResourceChangeListener) copy.get(i)).resourceChanged(event);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
