/* Stand-in for the routine-builder library's folder of a connection (stored procedures or UDFs, in the project or on the server) that a routine belongs to. */
package com.ibm.db2.tools.dev.dc.cm.model;

import com.ibm.etools.rlogic.RLDBConnection;

public class DCFolder {
	private final RLDBConnection connection;
	private final String name;
	private final int type;
	private final int subType;

	public DCFolder(RLDBConnection connection, String name, int type) {
		this(connection, name, type, 0);
	}

	public DCFolder(RLDBConnection connection, String name, int type, int subType) {
		this.connection = connection;
		this.name = name;
		this.type = type;
		this.subType = subType;
	}

	public RLDBConnection getConnection() {
		return connection;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getSubType() {
		return subType;
	}

	public String toString() {
		return name;
	}
}
