/* Stand-in for the routine-builder library's model factory: makes routines, parameters, sources, connections and filters with the model's RLogic factory. */
package com.ibm.db2.tools.dev.dc.cm.model;

import com.ibm.db2.tools.dev.dc.cm.obj.OptionsMgr;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBPredefinedType;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLFilter;
import com.ibm.etools.rlogic.RLFilterElement;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.rlogic.RLogicFactory;

import java.util.Iterator;
import java.util.List;

public class ModelFactory {
	private static ModelFactory instance;

	public static synchronized ModelFactory getInstance() {
		if (instance == null)
			instance = new ModelFactory();
		return instance;
	}

	protected RLogicFactory rl() {
		return RLogicFactory.eINSTANCE;
	}

	/**
	 * A connection for the database, attached to it, with the values of its first connection.
	 */
	public RLDBConnection createDBConnection(RDBDatabase db) {
		List cons = (List) db.getConnection();
		RLDBConnection rlcon = createDBConnection(cons.isEmpty() ? null : (RDBConnection) cons.get(0));
		if (cons.isEmpty())
			rlcon.setName(db.getName());
		db.setRlCon(rlcon);
		return rlcon;
	}

	public RLDBConnection createDBConnection(RDBConnection con) {
		RLDBConnection rlcon = rl().createRLDBConnection();
		if (con != null) {
			rlcon.setRDBConnection(con);
			rlcon.setName(con.getName());
			rlcon.setUrl(con.getUrl());
			rlcon.setDriver(con.getDriver());
			rlcon.setUserid(con.getUserid());
			rlcon.setPassword(con.getPassword());
			rlcon.setDefaultUserId(con.getUserid() == null || con.getUserid().trim().length() == 0);
		}
		return rlcon;
	}

	/**
	 * A new procedure in the schema with a name not used there yet; with init, its options come
	 * from the registered OptionsMgr.
	 */
	public RLStoredProcedure createStoredProcedure(RLDBConnection con, RDBSchema schema, String language, boolean init) {
		RLStoredProcedure sp = rl().createRLStoredProcedure();
		initRoutine(sp, con, schema, language, "PROCEDURE", init); //$NON-NLS-1$
		return sp;
	}

	public RLUDF createUDF(RLDBConnection con, RDBSchema schema, String language, boolean init) {
		RLUDF udf = rl().createRLUDF();
		udf.setType("S"); //$NON-NLS-1$
		initRoutine(udf, con, schema, language, "FUNCTION", init); //$NON-NLS-1$
		return udf;
	}

	private void initRoutine(RLRoutine routine, RLDBConnection con, RDBSchema schema, String language, String prefix, boolean init) {
		DB2Version version = new DB2Version(con);
		routine.setLanguage(language);
		routine.setName(newName(schema, prefix));
		((List) routine.getExtOptions()).add(version.isDB390() ? rl().createRLExtOpt390() : rl().createRLExtendedOptions());
		routine.setDirtyDDL(true);
		routine.setSchema(schema);
		if (init && OptionsMgr.getInstance() != null)
			OptionsMgr.getInstance().init(routine, version.isDB390() ? 1 : version.isDB400() ? 2 : 3, language);
	}

	private static String newName(RDBSchema schema, String prefix) {
		for (int n = 1;; n++) {
			String name = prefix + n;
			boolean used = false;
			for (Iterator i = ((List) schema.getRoutines()).iterator(); i.hasNext() && !used;)
				used = name.equalsIgnoreCase(((RLRoutine) i.next()).getName());
			if (!used)
				return name;
		}
	}

	/**
	 * An IN parameter of the routine with a new model type of the parameter type.
	 */
	public RLParameter createParameter(RLRoutine routine, ParameterType type) {
		RLParameter parm = rl().createRLParameter();
		RDBPredefinedType t = RDBSchemaFactory.eINSTANCE.createRDBPredefinedType();
		t.setName(type.getSqlTypeName());
		t.setForBitData(type.isForBitData());
		type.memberType = t;
		parm.setType(t);
		parm.setMode(RLParameter.IN);
		((List) routine.getParms()).add(parm);
		return parm;
	}

	public RLSource createSource(RLRoutine routine) {
		RLSource source = rl().createRLSource();
		((List) routine.getSource()).add(source);
		return source;
	}

	public RLFilter createFilter(String name) {
		RLFilter filter = rl().createRLFilter();
		filter.setName(name);
		return filter;
	}

	public RLFilterElement createFilterElement(String name, RLFilter filter) {
		RLFilterElement element = rl().createRLFilterElement();
		element.setName(name);
		((List) filter.getFilterElement()).add(element);
		return element;
	}
}
