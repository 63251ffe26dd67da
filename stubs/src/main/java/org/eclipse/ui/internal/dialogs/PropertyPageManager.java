/* Stand-in for the host's manager of the pages of a property dialog. */
package org.eclipse.ui.internal.dialogs;

import org.eclipse.jface.preference.PreferenceManager;

public class PropertyPageManager extends PreferenceManager {
	public PropertyPageManager() {
		super();
	}
}
