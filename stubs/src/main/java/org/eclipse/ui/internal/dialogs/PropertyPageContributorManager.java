/* Stand-in for the host's property page contributors: for a workspace resource the host
   contributes its Info page. */
package org.eclipse.ui.internal.dialogs;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.preference.PreferenceNode;

public class PropertyPageContributorManager {
	private static final PropertyPageContributorManager manager = new PropertyPageContributorManager();

	public static PropertyPageContributorManager getManager() {
		return manager;
	}

	/**
	 * Adds the pages contributed for the element; true when there were any.
	 */
	public boolean contribute(PropertyPageManager pageManager, Object element) {
		if (!(element instanceof IResource) || !((IResource) element).exists())
			return false;
		pageManager.addToRoot(new PreferenceNode("org.eclipse.ui.propertypages.info.file", new ResourceInfoPage((IResource) element))); //$NON-NLS-1$
		return true;
	}
}
