/* Stand-in for the host's resource-change event. */
package org.eclipse.core.resources;

/**
 * Lacks Eclipse's getBuildKind and findMarkerDeltas methods.
 */
public interface IResourceChangeEvent {
	public static final int POST_CHANGE = 1;
	public static final int PRE_CLOSE = 2;
	public static final int PRE_DELETE = 4;
	public static final int PRE_AUTO_BUILD = 8;
	public static final int POST_AUTO_BUILD = 16;

	public int getType();
	public IResourceDelta getDelta();
	public IResource getResource();
	public Object getSource();
}
