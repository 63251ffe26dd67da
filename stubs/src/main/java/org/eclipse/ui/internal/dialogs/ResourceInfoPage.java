/* Stand-in for the host's Info property page of a resource: its path, location, size and time of
   last change. */
package org.eclipse.ui.internal.dialogs;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.internal.WorkbenchMessages;

class ResourceInfoPage extends PreferencePage {
	private final IResource resource;

	ResourceInfoPage(IResource resource) {
		super(WorkbenchMessages.getString("ResourceInfoPage.title")); //$NON-NLS-1$
		this.resource = resource;
		noDefaultAndApplyButton();
	}

	/**
	 * Shows only four fixed rows of labels, while the host's Info page also shows the resource
	 * type and lets the read-only attribute be changed.
	 */
	protected Control createContents(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		File file = resource.getLocation().toFile();
		row(c, "ResourceInfoPage.path", resource.getFullPath().toString()); //$NON-NLS-1$
		row(c, "ResourceInfoPage.location", file.getAbsolutePath()); //$NON-NLS-1$
		row(c, "ResourceInfoPage.size", WorkbenchMessages.format("ResourceInfoPage.bytes", new Object[] { Long.valueOf(file.length()) })); //$NON-NLS-1$ //$NON-NLS-2$
		row(c, "ResourceInfoPage.lastModified", DateFormat.getDateTimeInstance().format(new Date(file.lastModified()))); //$NON-NLS-1$
		return c;
	}

	private static void row(Composite c, String key, String value) {
		new Label(c, SWT.NONE).setText(WorkbenchMessages.getString(key));
		Label v = new Label(c, SWT.NONE);
		v.setText(value);
		v.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
}
