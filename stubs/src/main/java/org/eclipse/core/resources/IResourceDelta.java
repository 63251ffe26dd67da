/* Stand-in for the host's resource delta: one changed resource in a tree of changes from the
   workspace root down. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IResourceDelta {
	public static final int NO_CHANGE = 0;
	public static final int ADDED = 1;
	public static final int REMOVED = 2;
	public static final int CHANGED = 4;

	public int getKind();
	public IResource getResource();
	public IResourceDelta[] getAffectedChildren();
	public void accept(IResourceDeltaVisitor visitor) throws CoreException;
}
