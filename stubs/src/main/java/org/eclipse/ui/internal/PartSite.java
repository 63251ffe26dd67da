/* Stand-in for the host's part site: the page and shell of an editor or a view. */
package org.eclipse.ui.internal;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;

class PartSite implements IEditorSite, IViewSite {
	private final WorkbenchPage page;

	PartSite(WorkbenchPage page) {
		this.page = page;
	}

	public IWorkbenchPage getPage() {
		return page;
	}

	public Shell getShell() {
		return page.getWorkbenchWindow().getShell();
	}
}
