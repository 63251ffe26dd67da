/* Stand-in for the routine-builder library's parameter helpers: the parameter types a server takes, and the length, precision, scale, multiplier and byte size of a model type. */
package com.ibm.db2.tools.dev.dc.cm.model;

import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.RDBPredefinedType;
import com.ibm.etools.rlogic.RLDBConnection;

import java.util.Vector;

public class ParameterUtil {
	/**
	 * The types the server of the connection takes for parameters, new objects on each call.
	 */
	public static Vector getParameterTypes(RLDBConnection rlcon) {
		Vector v = new Vector();
		v.add(new ParameterType("SMALLINT", false, false, false, false, false)); //$NON-NLS-1$
		v.add(new ParameterType("INTEGER", false, false, false, false, false)); //$NON-NLS-1$
		v.add(new ParameterType("BIGINT", false, false, false, false, false)); //$NON-NLS-1$
		v.add(new ParameterType("REAL", false, false, false, false, false)); //$NON-NLS-1$
		v.add(new ParameterType("DOUBLE", false, false, false, false, false)); //$NON-NLS-1$
		v.add(new ParameterType("DECIMAL", false, true, true, false, false)); //$NON-NLS-1$
		v.add(new ParameterType("CHAR", true, false, false, false, true)); //$NON-NLS-1$
		v.add(new ParameterType("VARCHAR", true, false, false, false, true)); //$NON-NLS-1$
		v.add(new ParameterType("CLOB", true, false, false, true, false)); //$NON-NLS-1$
		v.add(new ParameterType("BLOB", true, false, false, true, false)); //$NON-NLS-1$
		v.add(new ParameterType("DATE", false, false, false, false, false)); //$NON-NLS-1$
		v.add(new ParameterType("TIME", false, false, false, false, false)); //$NON-NLS-1$
		v.add(new ParameterType("TIMESTAMP", false, false, false, false, false)); //$NON-NLS-1$
		return v;
	}

	public static void setLength(RDBMemberType type, String length) {
		if (type instanceof RDBPredefinedType)
			((RDBPredefinedType) type).setLength(Integer.parseInt(length.trim()));
	}

	public static void setPrecision(RDBMemberType type, String precision) {
		if (type instanceof RDBPredefinedType)
			((RDBPredefinedType) type).setPrecision(Integer.parseInt(precision.trim()));
	}

	public static void setScale(RDBMemberType type, String scale) {
		if (type instanceof RDBPredefinedType)
			((RDBPredefinedType) type).setScale(Integer.parseInt(scale.trim()));
	}

	/** K, M or G; an empty text means none. */
	public static void setMultiplier(RDBMemberType type, String multiplier) {
		if (type instanceof RDBPredefinedType)
			((RDBPredefinedType) type).setMultiplier(multiplier == null || multiplier.trim().length() == 0 ? null : multiplier.trim());
	}

	public static void setCharacterSetByteSize(RDBMemberType type, int size) {
		if (type instanceof RDBPredefinedType)
			((RDBPredefinedType) type).setCharacterSetByteSize(size);
	}
}
