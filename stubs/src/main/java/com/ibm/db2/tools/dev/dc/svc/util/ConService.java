/* Stand-in for the routine-builder library's connection service: opens a routine connection through the registered Connectable, asking through the registered password dialog when the connection has no password and does not use the default user id; keeps one shared connection per routine connection. */
package com.ibm.db2.tools.dev.dc.svc.util;

import com.ibm.db2.tools.dev.dc.cm.view.PasswordDialogInterface;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rlogic.RLDBConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.swt.widgets.Display;

public class ConService {
	private static Connectable connectable;
	private static Class passwordDialogClass;
	private static final Map shared = new HashMap();
	private static final Map holds = new HashMap();

	public static void setConnectable(Connectable c) {
		connectable = c;
	}

	/**
	 * The class must implement PasswordDialogInterface and have a constructor taking the
	 * RLDBConnection.
	 */
	public static void setPasswordDialogClass(Class c) {
		passwordDialogClass = c;
	}

	/**
	 * Opens the connection; throws when it cannot be had (password dialog cancelled, or the
	 * Connectable gave none: then with the server's answer).
	 */
	public static Connection getConnection(RLDBConnection rlcon) throws Exception {
		Connection con = liveConnection(rlcon);
		if (con != null)
			return con;
		boolean asked = askPassword(rlcon);
		if (connectable != null)
			con = connectable.connect(rlcon);
		if (con == null) {
			SQLException refusal = refusal(rlcon);
			if (asked) {
				rlcon.setPassword(null);
				if (rlcon.getRDBConnection() != null)
					rlcon.getRDBConnection().setPassword(null);
			}
			throw refusal;
		}
		return con;
	}

	/**
	 * The server's answer to the connection's values (the Connectable gives none), e.g. its
	 * refusal of a wrong password.
	 */
	private static SQLException refusal(RLDBConnection rlcon) {
		RDBConnection rdbcon = rlcon.getRDBConnection();
		try {
			if (rdbcon != null && rdbcon.getUrl() != null) {
				if (rdbcon.getDriver() != null && rdbcon.getDriver().length() > 0)
					Class.forName(rdbcon.getDriver());
				DriverManager.getConnection(rdbcon.getUrl(), rdbcon.getUserid(), rdbcon.getPassword()).close();
			}
		} catch (SQLException e) {
			return e;
		} catch (Exception e) {
			return new SQLException(e.toString());
		}
		return new SQLException("No connection: " + rlcon.getName()); //$NON-NLS-1$
	}

	public static synchronized Connection holdSharedConnection(RLDBConnection rlcon) throws Exception {
		Connection con = (Connection) shared.get(rlcon);
		if (con == null || con.isClosed()) {
			con = getConnection(rlcon);
			shared.put(rlcon, con);
			holds.put(rlcon, Integer.valueOf(0));
		}
		holds.put(rlcon, Integer.valueOf(((Integer) holds.get(rlcon)).intValue() + 1));
		return con;
	}

	/**
	 * The shared connection stays open for the next holder.
	 */
	public static synchronized void releaseConnection(RLDBConnection rlcon, Connection con) {
		Integer n = (Integer) holds.get(rlcon);
		if (n != null && n.intValue() > 0)
			holds.put(rlcon, Integer.valueOf(n.intValue() - 1));
	}

	/**
	 * Forgets the shared connection when the failure shows it is closed or broken.
	 */
	public static synchronized void checkException(Exception e, RLDBConnection rlcon, Connection con) {
		boolean broken = false;
		try {
			broken = con == null || con.isClosed();
		} catch (SQLException ex) {
			broken = true;
		}
		if (e instanceof SQLException && ((SQLException) e).getSQLState() != null
			&& ((SQLException) e).getSQLState().startsWith("08")) //$NON-NLS-1$
			broken = true;
		if (broken && shared.get(rlcon) == con) {
			shared.remove(rlcon);
			holds.remove(rlcon);
		}
	}

	private static Connection liveConnection(RLDBConnection rlcon) throws SQLException {
		RDBConnection rdbcon = rlcon.getRDBConnection();
		if (rdbcon != null && rdbcon.isLive()) {
			Connection con = rdbcon.getSQLConnection();
			if (con != null && !con.isClosed())
				return con;
		}
		return null;
	}

	/**
	 * Returns true when the dialog was shown and OK was pressed; throws when it was cancelled.
	 */
	private static boolean askPassword(final RLDBConnection rlcon) throws Exception {
		String pw = rlcon.getPassword();
		if (rlcon.isDefaultUserId() || (pw != null && pw.length() > 0) || passwordDialogClass == null)
			return false;
		final PasswordDialogInterface[] dlg = new PasswordDialogInterface[1];
		final Exception[] failure = new Exception[1];
		Runnable ask = new Runnable() {
			public void run() {
				try {
					dlg[0] = (PasswordDialogInterface) passwordDialogClass
						.getConstructor(new Class[] {RLDBConnection.class})
						.newInstance(new Object[] {rlcon});
					dlg[0].setVisible(true);
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		};
		if (Display.getCurrent() != null)
			ask.run();
		else
			Display.getDefault().syncExec(ask);
		if (failure[0] != null)
			throw failure[0];
		if (dlg[0].getCancelled())
			throw new OperationCanceledException(rlcon.getName());
		RDBConnection rdbcon = rlcon.getRDBConnection();
		if (rdbcon != null && !dlg[0].getDefaultCheck()) {
			rdbcon.setUserid(dlg[0].getUserName());
			rdbcon.setPassword(dlg[0].getPassword());
		}
		return true;
	}
}
