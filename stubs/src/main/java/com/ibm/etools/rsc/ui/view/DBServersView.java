/* Stand-in for the host IDE's DB servers view: the database of a live connection, read from the
 * server by the host and not saved. */
package com.ibm.etools.rsc.ui.view;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.rdbschema.RDBDatabase;

public class DBServersView extends DatabaseTreeView {
	public static final String ID = "com.ibm.etools.rsc.ui.view.DBServersView"; //$NON-NLS-1$

	private RDBDatabase database;

	public void createPartControl(Composite parent) {
		setTitle("DB Servers"); //$NON-NLS-1$
		super.createPartControl(parent);
	}

	public void setDatabase(RDBDatabase database) {
		this.database = database;
		refresh();
	}

	protected Object[] getDatabases() {
		return database == null ? new Object[0] : new Object[] { database };
	}
}
