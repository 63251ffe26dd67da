/*
 * Implements Connectable by opening the database connection behind an RLDBConnection and returning
 * its JDBC Connection, with the call traced through CommonTrace. The RDBConnection is opened
 * through the shared RDBConnectionAPI instance, and its SQL connection is then read back.
 */
package com.ibm.etools.subuilder;

import com.ibm.db2.tools.common.CommonTrace;
import com.ibm.db2.tools.dev.dc.svc.util.Connectable;
import com.ibm.etools.rdblib.RDBConnectionAPI;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rlogic.RLDBConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * Opens the JDBC connection of an RLDBConnection.
 */
public class SUBuilderConConnect implements Connectable {
	public static final String copyright = "(c) Copyright IBM Corporation 2002.";
    static Map driverClasses = new HashMap();

    public Connection connect(RLDBConnection rlcon)
    throws ClassNotFoundException,
    InstantiationException,
    IllegalAccessException,
    SQLException {
        CommonTrace trace = CommonTrace.create(
            "com.ibm.db2.tools.dev.dc.svc.util",
            "SUBuilderConConnect", this,
            "connect (RLDBConnection dbcon)", new Object[] {rlcon});

		Connection con = null;				
        RDBConnection dbcon = rlcon.getRDBConnection();
        
		// Without an RDBConnection there is nothing to open, so null is returned at once.
		if (dbcon == null) {
			return null;
		}
		RDBConnectionAPI rdbcapi =
			 RDBConnectionAPI.getInstance();
        try
        {
	        rdbcapi.openConnection(dbcon);
			con = dbcon.getSQLConnection();
        }
        catch (Exception e)
        {
			// Failures are logged rather than rethrown, so the caller gets a null connection
			// instead of an exception from the open.
			SUBuilderPlugin.getPlugin().writeLog(
							IStatus.ERROR,
							0,
							e.getMessage(),
							e);
        }

        return (Connection) CommonTrace.exit(trace, con);
    }
}
