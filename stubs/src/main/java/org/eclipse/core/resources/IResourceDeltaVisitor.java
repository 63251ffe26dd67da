/* Stand-in for the host's resource delta visitor. */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IResourceDeltaVisitor {
	public boolean visit(IResourceDelta delta) throws CoreException;
}
