/* Stand-in for the host's base of editors and views: site, title and property listeners. */
package org.eclipse.ui.part;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;

public abstract class WorkbenchPart implements IWorkbenchPart {
	private IWorkbenchPartSite site;
	private String title = ""; //$NON-NLS-1$
	private final ListenerList listeners = new ListenerList();

	public abstract void createPartControl(Composite parent);

	public abstract void setFocus();

	public void dispose() {
		listeners.clear();
	}

	public IWorkbenchPartSite getSite() {
		return site;
	}

	protected void setSite(IWorkbenchPartSite site) {
		this.site = site;
	}

	public String getTitle() {
		return title;
	}

	protected void setTitle(String title) {
		// Keeps a null title as null and fires PROP_TITLE even when the title is unchanged, where
		// the host turns null into an empty string and sends no event for an equal title.
		this.title = title;
		firePropertyChange(PROP_TITLE);
	}

	public void addPropertyListener(IPropertyListener listener) {
		listeners.add(listener);
	}

	protected void firePropertyChange(int propertyId) {
		Object[] all = listeners.getListeners();
		for (int i = 0; i < all.length; i++)
			((IPropertyListener) all[i]).propertyChanged(this, propertyId);
	}

	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}
}
