/* Stand-in for the host's part site: where a part lives in the workbench. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Shell;

public interface IWorkbenchPartSite {
	public IWorkbenchPage getPage();
	public Shell getShell();
}
