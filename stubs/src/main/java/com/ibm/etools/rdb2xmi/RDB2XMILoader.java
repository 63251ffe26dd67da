/* Stand-in for the host IDE's loader extension point (com.ibm.etools.rdb2xmi.loader): a loader adds
 * its objects to a database that is being read from the server. */
package com.ibm.etools.rdb2xmi;

import java.sql.Connection;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.rdbschema.RDBDatabase;

public interface RDB2XMILoader {
	public void doLoad(Connection sqlconn, RDBDatabase rdbDatabase, IProgressMonitor monitor) throws Exception;
}
