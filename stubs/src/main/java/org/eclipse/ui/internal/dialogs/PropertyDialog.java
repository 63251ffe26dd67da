/* Stand-in for the host's property dialog: a JFace preference dialog on the pages contributed for
   the selection. */
package org.eclipse.ui.internal.dialogs;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;

public class PropertyDialog extends PreferenceDialog {
	public PropertyDialog(Shell parentShell, PreferenceManager manager, ISelection selection) {
		super(parentShell, manager);
	}
}
