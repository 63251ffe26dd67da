/* Stand-in for the host's preference page of the Preferences dialog. */
package org.eclipse.ui;

import org.eclipse.jface.preference.IPreferencePage;

public interface IWorkbenchPreferencePage extends IPreferencePage {
	public void init(IWorkbench workbench);
}
