/* Stand-in for the routine-builder library's parameter type: an SQL type of the server with the attributes it needs (length, precision, scale, LOB multiplier, FOR BIT DATA). */
package com.ibm.db2.tools.dev.dc.cm.model;

import com.ibm.etools.rdbschema.RDBPredefinedType;

public class ParameterType {
	private final String sqlTypeName;
	private final boolean lengthRequired;
	private final boolean precisionRequired;
	private final boolean scaleRequired;
	private final boolean magnitudeRequired;
	private final boolean forBitDataRequired;
	private boolean forBitData;
	/** The model type last made from this one (ModelFactory.createParameter). */
	RDBPredefinedType memberType;

	public ParameterType(String sqlTypeName, boolean lengthRequired, boolean precisionRequired,
		boolean scaleRequired, boolean magnitudeRequired, boolean forBitDataRequired) {
		this.sqlTypeName = sqlTypeName;
		this.lengthRequired = lengthRequired;
		this.precisionRequired = precisionRequired;
		this.scaleRequired = scaleRequired;
		this.magnitudeRequired = magnitudeRequired;
		this.forBitDataRequired = forBitDataRequired;
	}

	public String getSqlTypeName() {
		return sqlTypeName;
	}

	public boolean isLengthRequired() {
		return lengthRequired;
	}

	public boolean isPrecisionRequired() {
		return precisionRequired;
	}

	public boolean isScaleRequired() {
		return scaleRequired;
	}

	public boolean isMagnitudeRequired() {
		return magnitudeRequired;
	}

	public boolean isForBitDataRequired() {
		return forBitDataRequired;
	}

	/** Character subtypes (SBCS, mixed) are a z/OS server's; the server stand-in has none. */
	public boolean isSubtypesRequired() {
		return false;
	}

	/** Encoding schemes are a z/OS server's; the server stand-in has none. */
	public boolean isEncodingRequired() {
		return false;
	}

	public boolean isForBitData() {
		return forBitData;
	}

	/** Also applies to the model type last made from this one. */
	public void setForBitData(boolean forBitData) {
		this.forBitData = forBitData;
		if (memberType != null)
			memberType.setForBitData(forBitData);
	}

	public String toString() {
		return sqlTypeName;
	}
}
