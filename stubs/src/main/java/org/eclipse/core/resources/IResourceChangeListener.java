/* Stand-in for the host's resource-change listener. */
package org.eclipse.core.resources;

import java.util.EventListener;

public interface IResourceChangeListener extends EventListener {
	public void resourceChanged(IResourceChangeEvent event);
}
