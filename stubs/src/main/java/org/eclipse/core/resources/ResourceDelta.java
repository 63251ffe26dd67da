/* Stand-in for the host's resource delta: a node of the tree of changes sent with an event. */
package org.eclipse.core.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

class ResourceDelta implements IResourceDelta {
	private Resource resource;
	private int kind;
	private final List children = new ArrayList();

	ResourceDelta(Resource resource, int kind) {
		this.resource = resource;
		this.kind = kind;
	}

	public int getKind() {
		return kind;
	}

	public IResource getResource() {
		return resource;
	}

	IPath getFullPath() {
		return resource.getFullPath();
	}

	public IResourceDelta[] getAffectedChildren() {
		return (IResourceDelta[]) children.toArray(new IResourceDelta[children.size()]);
	}

	public void accept(IResourceDeltaVisitor visitor) throws CoreException {
		if (visitor.visit(this)) {
			for (int i = 0; i < children.size(); i++)
				((ResourceDelta) children.get(i)).accept(visitor);
		}
	}

	/**
	 * Adds the change of a resource below this root delta; its folders on the way show CHANGED
	 * unless they were added themselves.
	 */
	void add(Resource r, int newKind) {
		ResourceDelta node = this;
		IPath path = r.getFullPath();
		for (int i = 1; i <= path.segmentCount(); i++) {
			IPath p = path.uptoSegment(i);
			ResourceDelta next = null;
			for (int j = 0; j < node.children.size() && next == null; j++) {
				if (((ResourceDelta) node.children.get(j)).getFullPath().equals(p))
					next = (ResourceDelta) node.children.get(j);
			}
			if (next == null) {
				Resource handle = i == path.segmentCount() ? r
						: i == 1 ? (Resource) new Project(r.workspace, p) : new Folder(r.workspace, p);
				next = new ResourceDelta(handle, CHANGED);
				node.children.add(next);
			}
			node = next;
		}
		node.resource = r;
		node.kind = newKind;
	}

	/**
	 * Adds the folders of a path that do not exist yet as ADDED.
	 */
	void addMissingParents(Resource r) {
		IPath path = r.getFullPath();
		for (int i = 1; i < path.segmentCount(); i++) {
			IPath p = path.uptoSegment(i);
			if (!r.workspace.location.append(p).toFile().exists())
				add(i == 1 ? (Resource) new Project(r.workspace, p) : new Folder(r.workspace, p), ADDED);
		}
	}

	/**
	 * Adds a resource and everything below it on disk as REMOVED.
	 */
	void addRemoved(Resource r) {
		add(r, REMOVED);
		String[] names = r.file().list();
		for (int i = 0; names != null && i < names.length; i++) {
			IPath p = r.getFullPath().append(names[i]);
			File f = r.workspace.location.append(p).toFile();
			addRemoved(f.isDirectory() ? (Resource) new Folder(r.workspace, p) : new FileResource(r.workspace, p));
		}
	}
}
