package com.ibm.etools.subuilder.view;

import com.ibm.db2.tools.dev.dc.mri.CMResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class FileChooserDialog {
	
	public static final String copyright = "(c) Copyright IBM Corporation 2002.";
	
	FileDialog fileDialog;
	String fname;

/**
 * Opens the file dialog modally right in the constructor, on a new Shell of the thread's Display.
 * getFilename() returns the chosen path, or null if cancelled.
 */
public FileChooserDialog(String filterPath) {
	super();
	org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getDefault();
	Shell shell = new Shell(display);
	fileDialog = new
		FileDialog(shell, SWT.OPEN);
	fileDialog.setText(CMResources.getString(1873));
	fileDialog.setFilterPath(filterPath);
	fileDialog.setFilterNames(new String[] {"java","sql"});
	fileDialog.setFilterExtensions(new String[] {"*.java","*.sql"});

	fname = fileDialog.open();
	shell.dispose();
}
public String getFilename() {
    return fname;
}
}
