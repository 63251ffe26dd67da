/* Stand-in for the host's workbench access: the one workbench the start created. */
package org.eclipse.ui;

import org.eclipse.ui.internal.Workbench;

public final class PlatformUI {
	private PlatformUI() {
	}

	/**
	 * The workbench made by Workbench.createWorkbench, or null before it.
	 */
	public static IWorkbench getWorkbench() {
		return Workbench.getInstance();
	}
}
