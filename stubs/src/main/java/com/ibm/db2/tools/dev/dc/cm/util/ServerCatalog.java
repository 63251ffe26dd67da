/* Stand-in for the DB2 server's catalog: the server stand-in (HSQLDB) gets the catalog tables that the
   wizards' default SQL reads, filled anew from its INFORMATION_SCHEMA.ROUTINES each time a connection
   opens and each time a build or drop changes its routines. They are tables, not views: HSQLDB writes
   a function that counts the rows of a view before the view in its script, which then no longer opens. */
package com.ibm.db2.tools.dev.dc.cm.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class ServerCatalog {
	private static final String ROUTINES = "SELECT ROUTINE_SCHEMA, ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES"; //$NON-NLS-1$
	/** Each table, its columns and the query of its rows. */
	private static final String[][] TABLES = {
		{ "SYSCAT.PROCEDURES", " (PROCSCHEMA, PROCNAME)", ROUTINES + " WHERE ROUTINE_TYPE = 'PROCEDURE'" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{ "SYSCAT.FUNCTIONS", " (FUNCSCHEMA, FUNCNAME)", ROUTINES + " WHERE ROUTINE_TYPE = 'FUNCTION'" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{ "SYSIBM.SYSROUTINES", " (SCHEMA, NAME)", ROUTINES } }; //$NON-NLS-1$ //$NON-NLS-2$

	/** Creates the catalog tables where they are not there yet and fills them with the server's routines. */
	public static void refresh(Connection con) throws SQLException {
		try (Statement st = con.createStatement()) {
			st.execute("CREATE SCHEMA IF NOT EXISTS SYSCAT AUTHORIZATION DBA"); //$NON-NLS-1$
			st.execute("CREATE SCHEMA IF NOT EXISTS SYSIBM AUTHORIZATION DBA"); //$NON-NLS-1$
			for (int i = 0; i < TABLES.length; i++) {
				st.execute("CREATE TABLE IF NOT EXISTS " + TABLES[i][0] + TABLES[i][1] + " AS (" + TABLES[i][2] + ") WITH NO DATA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				st.execute("DELETE FROM " + TABLES[i][0]); //$NON-NLS-1$
				st.execute("INSERT INTO " + TABLES[i][0] + " " + TABLES[i][2]); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
}
