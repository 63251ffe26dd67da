/* Stand-in for the host IDE's connection service: opens a model connection through JDBC with its
 * URL, driver, user id and password; the connection is live while that JDBC connection is open.
 * Opening it gives the server its catalog tables (ServerCatalog). */
package com.ibm.etools.rdblib;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import com.ibm.etools.rdbschema.RDBConnection;

public class RDBConnectionAPI {
	private static RDBConnectionAPI instance;

	public static synchronized RDBConnectionAPI getInstance() {
		if (instance == null)
			instance = new RDBConnectionAPI();
		return instance;
	}

	public void openConnection(RDBConnection con) throws Exception {
		if (con.isLive())
			return;
		String driver = con.getDriver();
		if (driver != null && driver.length() > 0) {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			Class.forName(driver, true, loader != null ? loader : getClass().getClassLoader());
		}
		Properties info = new Properties();
		if (con.getUserid() != null)
			info.setProperty("user", con.getUserid()); //$NON-NLS-1$
		if (con.getPassword() != null)
			info.setProperty("password", con.getPassword()); //$NON-NLS-1$
		// the server loads the Java routines it holds when it opens: let it find their classes
		com.ibm.db2.tools.dev.dc.cm.util.JavaRoutineClasses.prepare();
		con.setSQLConnection(DriverManager.getConnection(con.getUrl(), info));
		com.ibm.db2.tools.dev.dc.cm.util.ServerCatalog.refresh(con.getSQLConnection());
	}

	/** The open JDBC connection, opened now when it is not. */
	public Connection provideSQLConnection(RDBConnection con) throws Exception {
		openConnection(con);
		return con.getSQLConnection();
	}
}
