package com.ibm.etools.subuilder.view;

import com.ibm.db2.tools.dev.dc.cm.model.ModelFactory;
import com.ibm.db2.tools.dev.dc.cm.model.ParameterType;
import com.ibm.db2.tools.dev.dc.cm.model.ParameterUtil;
import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.RDBPredefinedType;
import com.ibm.etools.rdbschema.RDBSchemaFactory;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import java.util.Vector;

/**
 * Bridge between a creation wizard and its parameter GUI: holds the parameters (RoutineParameter)
 * that the GUI edits and the parameter types that the routine's server takes, and makes the
 * routine's own parameters from them.
 */
public class RoutineParameterUtil {

	protected Vector parameters = new Vector();
	protected Vector validParamTypes = new Vector();

	/**
	 * Reads the parameter types that the server of the connection takes.
	 */
	public void createValidParamTypes(RLDBConnection connection) {
		validParamTypes = ParameterUtil.getParameterTypes(connection);
	}

	public Vector getValidParamTypes() {
		return validParamTypes;
	}

	/**
	 * The edited parameters, in their order; the GUI changes this vector itself.
	 */
	public Vector getParameters() {
		return parameters;
	}

	/**
	 * Adds a parameter of the routine for each edited parameter, in order: name, mode, comment
	 * and the type with its attributes.
	 */
	public void createParameters(RLRoutine routine) {
		ModelFactory mf = ModelFactory.getInstance();
		for (int i = 0; i < parameters.size(); i++) {
			RoutineParameter rp = (RoutineParameter) parameters.get(i);
			RLParameter parm = mf.createParameter(routine, rp.getDatatype());
			parm.setName(rp.getSqlName());
			parm.setMode(rp.getValueMode());
			parm.setComment(rp.getComment());
			SUBuilderUtilityImpl.setMemberTypeAttributes(parm.getType(), rp.getDatatype(), rp);
		}
	}

	/**
	 * A new model type for the type of the parameter, with its attributes.
	 */
	public static RDBMemberType createMemberType(RoutineParameter rp) {
		RDBPredefinedType type = RDBSchemaFactory.eINSTANCE.createRDBPredefinedType();
		type.setName(rp.getDatatype().getSqlTypeName());
		SUBuilderUtilityImpl.setMemberTypeAttributes(type, rp.getDatatype(), rp);
		type.setForBitData(rp.getDatatype().isForBitDataRequired() && rp.getBitdata());
		return type;
	}

	/**
	 * The type of the list with the given name (case ignored), or null.
	 */
	public ParameterType findType(String sqlTypeName) {
		for (int i = 0; i < validParamTypes.size(); i++) {
			ParameterType t = (ParameterType) validParamTypes.get(i);
			if (t.getSqlTypeName().equalsIgnoreCase(sqlTypeName))
				return t;
		}
		return null;
	}
}
