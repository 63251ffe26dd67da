/* Stand-in for the data access beans' procedure call bean: a CALL with its input values bound and its
   output parameters registered; keeps the output values and the result sets of the call. */
package com.ibm.db.uibeans;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class ProcedureCall extends Select {
	protected Vector resultSets = new Vector();

	public ProcedureCall(java.sql.Connection connection, String command) {
		super(connection, command);
	}

	protected PreparedStatement prepare() throws SQLException {
		return connection.prepareCall(command);
	}

	public void execute() throws SQLException {
		close();
		statement = prepare();
		bind();
		CallableStatement call = (CallableStatement) statement;
		for (int i = 0; i < names.size(); i++)
			if (((Integer) modes.get(i)).intValue() != 1)
				call.registerOutParameter(i + 1, call.getParameterMetaData().getParameterType(i + 1));
		call.execute();
		ResultSet rs = call.getResultSet();
		while (rs != null) {
			resultSets.add(rs);
			rs = nextResultSet(call);
		}
		resultSet = resultSets.isEmpty() ? null : (ResultSet) resultSets.firstElement();
	}

	/** The server's driver fails on getMoreResults once the last result set is taken: that ends them. */
	private ResultSet nextResultSet(CallableStatement call) {
		try {
			return call.getMoreResults(CallableStatement.KEEP_CURRENT_RESULT) ? call.getResultSet() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The result sets of the call, in order (the first is getResultSet()). */
	public Vector getResultSets() {
		return resultSets;
	}

	/** The output value of an output or in/out parameter after the call, "NULL" for SQL NULL. */
	public String getParameterToString(String name) throws SQLException {
		int i = names.indexOf(name);
		if (i < 0 || ((Integer) modes.get(i)).intValue() == 1 || statement == null)
			return super.getParameterToString(name);
		String value = ((CallableStatement) statement).getString(i + 1);
		return value == null ? "NULL" : value; //$NON-NLS-1$
	}

	public void close() {
		super.close();
		resultSets = new Vector();
	}
}
