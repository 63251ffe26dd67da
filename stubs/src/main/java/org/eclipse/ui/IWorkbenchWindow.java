/* Stand-in for the host's workbench window: a real SWT Shell with one page. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchWindow {
	public Shell getShell();
	public IWorkbench getWorkbench();
	public IWorkbenchPage getActivePage();
	public IWorkbenchPage[] getPages();
	public IPartService getPartService();
}
