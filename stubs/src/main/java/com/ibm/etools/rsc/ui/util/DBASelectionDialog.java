/* Stand-in for the host IDE's selection dialog of the data definition view: pick a schema of the
 * databases saved in the workspace. */
package com.ibm.etools.rsc.ui.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rsc.core.ui.RSCCoreUIPlugin;
import com.ibm.etools.rsc.ui.view.DBAResourceNavigator;

public class DBASelectionDialog extends Dialog {
	private final String message;
	private String title = RSCCoreUIPlugin.getString("_UI_SCHEMA_DIALOG_TITLE"); //$NON-NLS-1$
	private ListViewer list;
	private Object[] result;

	public DBASelectionDialog(Shell shell, String message, int objectType, int selectionType) {
		super(shell);
		this.message = message;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The schema chosen with OK, or null. */
	public Object[] getResult() {
		return result;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		if (message != null && message.length() > 0)
			new Label(area, SWT.WRAP).setText(message);
		list = new ListViewer(area, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 200;
		gd.widthHint = 300;
		list.getControl().setLayoutData(gd);
		list.setContentProvider(new ArrayContentProvider());
		list.setLabelProvider(new LabelProvider() {
			public String getText(Object e) {
				RDBSchema s = (RDBSchema) e;
				return s.getDatabase().getName() + "." + s.getName(); //$NON-NLS-1$
			}
		});
		List schemas = new ArrayList();
		for (Iterator i = DBAResourceNavigator.getWorkspaceDatabases().iterator(); i.hasNext();)
			schemas.addAll(((RDBDatabase) i.next()).getSchemata());
		list.setInput(schemas);
		list.addDoubleClickListener(e -> okPressed());
		return area;
	}

	protected void okPressed() {
		result = list.getStructuredSelection().toArray();
		super.okPressed();
	}

	public int open() {
		result = null;
		return super.open();
	}
}
