/* Stand-in for the host's help system: context help ids are not shown here. */
package org.eclipse.ui.help;

import org.eclipse.swt.widgets.Control;

public class WorkbenchHelp {
	private WorkbenchHelp() {
	}

	public static void setHelp(Control control, String contextId) {
	}
}
