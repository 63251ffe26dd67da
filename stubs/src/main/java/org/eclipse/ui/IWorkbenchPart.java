/* Stand-in for the host's workbench part (an editor or a view). */
package org.eclipse.ui;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.widgets.Composite;

public interface IWorkbenchPart extends IAdaptable {
	public static final int PROP_TITLE = 0x001;

	public void createPartControl(Composite parent);
	public void dispose();
	public IWorkbenchPartSite getSite();
	public String getTitle();
	public void setFocus();
	public void addPropertyListener(IPropertyListener listener);
}
