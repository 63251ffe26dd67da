/* Stand-in for the host's debug UI: the launch configuration dialog is a plain JFace dialog that
   shows the selected configuration's name and attributes. */
package org.eclipse.debug.ui;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class DebugUITools {
	private DebugUITools() {
	}

	/**
	 * Opens the dialog on the first configuration of the selection; returns its return code.
	 */
	public static int openLaunchConfigurationDialog(Shell shell, IStructuredSelection selection, final String groupIdentifier) {
		final ILaunchConfiguration config = selection != null && selection.getFirstElement() instanceof ILaunchConfiguration
				? (ILaunchConfiguration) selection.getFirstElement() : null;
		// Lists the configuration's attributes read-only, where the host's dialog edits them on
		// tabs and can launch; groupIdentifier here only goes into the title.
		Dialog dialog = new Dialog(shell) {
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);
				newShell.setText("Launch Configurations (" + groupIdentifier + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			}

			protected boolean isResizable() {
				return true;
			}

			protected Control createDialogArea(Composite parent) {
				Composite c = (Composite) super.createDialogArea(parent);
				c.setLayout(new GridLayout(2, false));
				if (config == null)
					return c;
				new Label(c, SWT.NONE).setText("Name:"); //$NON-NLS-1$
				new Label(c, SWT.NONE).setText(config.getName());
				Table table = new Table(c, SWT.BORDER | SWT.FULL_SELECTION);
				table.setHeaderVisible(true);
				GridData data = new GridData(GridData.FILL_BOTH);
				data.horizontalSpan = 2;
				data.widthHint = 600;
				data.heightHint = 250;
				table.setLayoutData(data);
				new TableColumn(table, SWT.NONE).setText("Attribute"); //$NON-NLS-1$
				new TableColumn(table, SWT.NONE).setText("Value"); //$NON-NLS-1$
				try {
					for (Iterator i = config.getAttributes().entrySet().iterator(); i.hasNext();) {
						Map.Entry e = (Map.Entry) i.next();
						new TableItem(table, SWT.NONE).setText(new String[] { String.valueOf(e.getKey()), String.valueOf(e.getValue()) });
					}
				} catch (CoreException e) {
				}
				table.getColumn(0).pack();
				table.getColumn(1).pack();
				return c;
			}
		};
		return dialog.open();
	}
}
