/* Stand-in for the routine-builder library's server version: the server kind (workstation, OS/390, AS/400) and version number from the product name and version of a connection (as DbUtil reads them). */
package com.ibm.db2.tools.dev.dc.cm.model;

import com.ibm.db2.tools.dev.dc.svc.util.DbUtil;
import com.ibm.etools.rlogic.RLDBConnection;

import java.sql.Connection;
import java.sql.SQLException;

public class DB2Version {
	private final String name;
	private final String version;

	public DB2Version(RLDBConnection rlcon) {
		this(rlcon.getDbProductName(), rlcon.getDbProductVersion());
	}

	public DB2Version(Connection con) throws SQLException {
		this(DbUtil.getNameAndVersion(con.getMetaData()));
	}

	private DB2Version(String[] nameAndVersion) {
		this(nameAndVersion[0], nameAndVersion[1]);
	}

	private DB2Version(String name, String version) {
		this.name = name == null ? "" : name.toUpperCase(); //$NON-NLS-1$
		this.version = version == null ? "" : version.toUpperCase(); //$NON-NLS-1$
	}

	public boolean isDB390() {
		return name.equals("DB2") || name.indexOf("390") >= 0 || name.indexOf("Z/OS") >= 0 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			|| version.startsWith("DSN"); //$NON-NLS-1$
	}

	public boolean isDB400() {
		return name.startsWith("AS") || name.indexOf("400") >= 0 || version.startsWith("QSQ"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public boolean isUNO() {
		return !isDB390() && !isDB400();
	}

	/**
	 * The first number in the version text, at most two digits: "V7" gives 7, "SQL08010" 8.
	 */
	public int getVersion() {
		int i = 0;
		while (i < version.length() && !Character.isDigit(version.charAt(i)))
			i++;
		int j = i;
		while (j < version.length() && j < i + 2 && Character.isDigit(version.charAt(j)))
			j++;
		return i == j ? 0 : Integer.parseInt(version.substring(i, j));
	}
}
