/* Stand-in for the host IDE's data tools UI helpers: the delete question and removing a model file
 * from the workspace. */
package com.ibm.etools.rsc.core.ui.util;

import java.text.MessageFormat;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;

public class RSCCoreUIUtil {
	/**
	 * Asks whether to delete the object: 0 Yes, 1 Yes to all, 2 No, 3 Cancel, -1 when the dialog
	 * is closed.
	 */
	public static int confirmDeleteDialog(Object obj) {
		MessageDialog dialog = new MessageDialog(getShell(), RSCCoreUIPlugin.getString("_UI_DELETE_TITLE"), null, //$NON-NLS-1$
				MessageFormat.format(RSCCoreUIPlugin.getString("_UI_DELETE_QUESTION"), new Object[] { obj instanceof RLRoutine ? ((RLRoutine) obj).getName() : obj }), //$NON-NLS-1$
				MessageDialog.QUESTION,
				new String[] { IDialogConstants.YES_LABEL, RSCCoreUIPlugin.getString("_UI_YES_TO_ALL"), //$NON-NLS-1$
						IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
		return dialog.open();
	}

	/** Unloads the resource and removes its file from the workspace. */
	public static void deleteResource(Resource resource) throws Exception {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(resource.getURI()));
		resource.unload();
		if (file.exists())
			file.delete(true, null);
	}

	/** True when the model file is in the workspace and can be read. */
	public static boolean okToLoadRDBDoc(IFile file) {
		return file != null && file.exists() && file.getLocation().toFile().canRead();
	}

	private static Shell getShell() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null && workbench.getActiveWorkbenchWindow() != null)
			return workbench.getActiveWorkbenchWindow().getShell();
		return Display.getDefault().getActiveShell();
	}
}
