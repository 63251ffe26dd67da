/* Stand-in for the host's view part. */
package org.eclipse.ui;

public interface IViewPart extends IWorkbenchPart {
	public void init(IViewSite site) throws PartInitException;
}
