/* Stand-in for the routine-builder library's database helpers: product name and version from the JDBC metadata, the local address, the collection ids (the server's schemas). */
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
			DatabaseMetaData md = con.getMetaData();
			values[0] = md.getDatabaseProductName();
			values[1] = md.getDatabaseProductVersion();
		} finally {
			if (held)
				ConService.releaseConnection(rlcon, con);
		}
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
