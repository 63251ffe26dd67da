/* Stand-in for the routine-builder library's database helpers: product name and version from the JDBC metadata
   (or the setting subuilder.db.product), the local address, the collection ids (the server's schemas). */
package com.ibm.db2.tools.dev.dc.svc.util;

import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rlogic.RLDBConnection;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class DbUtil {
	/**
	 * values[0] gets the product name, values[1] the product version.
	 */
	public static void getNameAndVersion(RLDBConnection rlcon, String[] values) throws Exception {
		RDBConnection rdbcon = rlcon.getRDBConnection();
		Connection con = null;
		if (rdbcon != null && rdbcon.isLive())
			con = rdbcon.getSQLConnection();
		boolean held = false;
		if (con == null || con.isClosed()) {
			con = ConService.holdSharedConnection(rlcon);
			held = true;
		}
		try {
			String[] reported = getNameAndVersion(con.getMetaData());
			values[0] = reported[0];
			values[1] = reported[1];
		} finally {
			if (held)
				ConService.releaseConnection(rlcon, con);
		}
	}

	/**
	 * The product name and version that the server reports: those that the setting
	 * subuilder.db.product names ("name,version"), else the JDBC metadata's.
	 */
	public static String[] getNameAndVersion(DatabaseMetaData md) throws SQLException {
		String product = System.getProperty("subuilder.db.product"); //$NON-NLS-1$
		if (product != null && product.indexOf(',') > 0)
			return product.split(",", 2); //$NON-NLS-1$
		return new String[] { md.getDatabaseProductName(), md.getDatabaseProductVersion() };
	}

	public static String getIPAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			return InetAddress.getLoopbackAddress().getHostAddress();
		}
	}

	public static Vector getCollids(Connection con) throws SQLException {
		Vector ids = new Vector();
		ResultSet rs = con.getMetaData().getSchemas();
		try {
			while (rs.next())
				ids.add(rs.getString(1));
		} finally {
			rs.close();
		}
		return ids;
	}
}
