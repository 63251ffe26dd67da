/* Stand-in for the host's resources plug-in: hands out the workspace, a folder on the file system
   named by the setting subuilder.workspace (default "workspace" in the current folder). */
package org.eclipse.core.resources;

import java.io.File;

public final class ResourcesPlugin {
	private static Workspace workspace;

	private ResourcesPlugin() {
	}

	/**
	 * The workspace at the folder the setting names now; a new one when the setting changed.
	 */
	public static synchronized IWorkspace getWorkspace() {
		File dir = new File(System.getProperty("subuilder.workspace", "workspace")).getAbsoluteFile().toPath().normalize().toFile(); //$NON-NLS-1$ //$NON-NLS-2$
		if (workspace == null || !workspace.dir.equals(dir))
			workspace = new Workspace(dir);
		return workspace;
	}
}
