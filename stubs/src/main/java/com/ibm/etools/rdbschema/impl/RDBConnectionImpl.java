/* Stand-in for the host's relational model: a connection to a database server. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.rdbschema.Filter;
import com.ibm.etools.rdbschema.FilterElement;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBConnectionFilter;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import java.sql.Connection;
import java.sql.SQLException;

public class RDBConnectionImpl extends DocumentRootImpl implements RDBConnection {
	public static final EClassImpl CLASS = new EClassImpl("RDBConnection", RDBConnection.class, null, //$NON-NLS-1$
		"name:S url:S driver:S userid:S password:S classLocation:S filter+ database>>~connection sqlConnection:O"); //$NON-NLS-1$

	public RDBConnectionImpl() { super(CLASS); }

	public String getName() { return str("name"); }
	public void setName(String name) { set("name", name); }
	public String getUrl() { return str("url"); }
	public void setUrl(String url) { set("url", url); }
	public String getDriver() { return str("driver"); }
	public void setDriver(String driver) { set("driver", driver); }
	public String getUserid() { return str("userid"); }
	public void setUserid(String userid) { set("userid", userid); }
	public String getPassword() { return str("password"); }
	public void setPassword(String password) { set("password", password); }
	public String getClassLocation() { return str("classLocation"); }
	public void setClassLocation(String classLocation) { set("classLocation", classLocation); }
	public RDBConnectionFilter getFilter() { return (RDBConnectionFilter) refValue("filter"); }
	public void setFilter(RDBConnectionFilter filter) { set("filter", filter); }
	public EList getDatabase() { return list("database"); }
	public Connection getSQLConnection() { return (Connection) refValue("sqlConnection"); }
	public void setSQLConnection(Connection connection) { set("sqlConnection", connection); }

	/** The profile names the connection's name as its instance. */
	public Profile getConnectionProfile() { return this::getName; }

	public boolean isLive() {
		try {
			return getSQLConnection() != null && !getSQLConnection().isClosed();
		} catch (SQLException e) {
			return false;
		}
	}

	public String getDocFileName() {
		RDBDatabase db = getDatabase().isEmpty() ? null : (RDBDatabase) getDatabase().get(0);
		return docFileName(db == null ? null : db.getDocumentPath(), null, getName(), "conxmi"); //$NON-NLS-1$
	}

	public RDBConnection getCopyWithFilterElements() {
		RDBConnection c = RDBSchemaFactory.eINSTANCE.createRDBConnection();
		for (String f : new String[] { "name", "url", "driver", "userid", "password", "classLocation" }) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			if (refIsSet(f))
				((RDBConnectionImpl) c).set(f, refValue(f));
		((RDBConnectionImpl) c).set("sqlConnection", getSQLConnection()); //$NON-NLS-1$
		RDBConnectionFilter filter = getFilter();
		if (filter != null) {
			RDBConnectionFilter copy = RDBSchemaFactory.eINSTANCE.createRDBConnectionFilter();
			copy.setJavaLanguageEnabled(filter.isJavaLanguageEnabled());
			copy.setSQLLanguageEnabled(filter.isSQLLanguageEnabled());
			copy.setCLanguageEnabled(filter.isCLanguageEnabled());
			copy.setOtherLanguageEnabled(filter.isOtherLanguageEnabled());
			for (Object o : ((Filter) filter).getFilterElement()) {
				FilterElement e = (FilterElement) o, n = RDBSchemaFactory.eINSTANCE.createFilterElement();
				n.setText(e.getText());
				n.setEnabled(e.getEnabled());
				n.setValueTarget(e.getValueTarget());
				if (e.isSetOperator())
					n.setOperator(e.getOperator());
				n.setPredicate(e.getPredicate());
				copy.getFilterElement().add(n);
			}
			c.setFilter(copy);
		}
		return c;
	}
}
