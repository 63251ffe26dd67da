package com.ibm.etools.subuilder.dbserver;

import com.ibm.db2.tools.dev.dc.cm.model.DB2Version;
import com.ibm.db2.tools.dev.dc.cm.model.DbFilter;
import com.ibm.etools.rlogic.RLDBConnection;

/**
 * The catalog filter of the routine loader: the library's filter for one object kind (5 stored
 * procedures, 7 user-defined functions) of the connection's server.
 */
public class SUBuilderDbFilter extends DbFilter
{
	public SUBuilderDbFilter(DB2Version version, int objectType, RLDBConnection connection)
	{
		super(version, objectType, connection);
	}
}
