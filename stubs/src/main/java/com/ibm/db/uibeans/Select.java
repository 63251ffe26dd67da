/* Stand-in for the data access beans' select bean: runs an SQL statement on a JDBC connection with
   its parameter markers bound to the values given, and keeps its results. */
package com.ibm.db.uibeans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class Select {
	protected Connection connection;
	protected String command;
	protected PreparedStatement statement;
	protected ResultSet resultSet;
	/** Parameter names, modes (1 in, 2 in/out, 4 out) and values, in marker order. */
	protected Vector names = new Vector();
	protected Vector modes = new Vector();
	protected Vector values = new Vector();

	public Select(Connection connection, String command) {
		this.connection = connection;
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	/**
	 * Adds the parameter of the next marker; a null value is bound as SQL NULL.
	 */
	public void addParameter(String name, int mode, String value) {
		names.add(name);
		modes.add(Integer.valueOf(mode));
		values.add(value);
	}

	public void execute() throws SQLException {
		close();
		statement = prepare();
		bind();
		resultSet = statement.executeQuery();
	}

	protected PreparedStatement prepare() throws SQLException {
		return connection.prepareStatement(command);
	}

	/** Binds the input values as strings; the server converts them to the parameters' types. */
	protected void bind() throws SQLException {
		for (int i = 0; i < names.size(); i++) {
			int mode = ((Integer) modes.get(i)).intValue();
			if (mode == 4)
				continue;
			String value = (String) values.get(i);
			if (value == null)
				statement.setNull(i + 1, statement.getParameterMetaData().getParameterType(i + 1));
			else
				statement.setString(i + 1, value);
		}
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	/** The value of the named parameter: its output value after a call, else the value given. */
	public String getParameterToString(String name) throws SQLException {
		int i = names.indexOf(name);
		return i < 0 ? null : (String) values.get(i);
	}

	public void close() {
		try {
			if (statement != null)
				statement.close();
		} catch (SQLException e) {
			// closing only
		}
		statement = null;
		resultSet = null;
	}
}
