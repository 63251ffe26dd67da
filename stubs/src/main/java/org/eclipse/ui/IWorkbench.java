/* Stand-in for the host's workbench: one window on one display. */
package org.eclipse.ui;

public interface IWorkbench {
	public IWorkbenchWindow getActiveWorkbenchWindow();
	public IWorkbenchWindow[] getWorkbenchWindows();
}
