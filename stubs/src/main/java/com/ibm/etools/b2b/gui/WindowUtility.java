/* Stand-in for the host IDE's window helpers: the first element of a selection. */
package com.ibm.etools.b2b.gui;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class WindowUtility {
	public static Object getSelection(ISelection selection) {
		if (selection instanceof IStructuredSelection)
			return ((IStructuredSelection) selection).getFirstElement();
		return null;
	}
}
