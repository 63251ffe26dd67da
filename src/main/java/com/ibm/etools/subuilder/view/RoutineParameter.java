package com.ibm.etools.subuilder.view;

import com.ibm.db2.tools.dev.dc.cm.model.ParameterType;
import com.ibm.etools.rlogic.impl.RLParameterImpl;

/**
 * A parameter (or a return column) as the creation wizards edit it: the name, mode and comment of
 * a routine parameter, plus its data type and the type's attributes. It is not part of a routine;
 * RoutineParameterUtil.createParameters makes the routine's own parameters from it.
 */
public class RoutineParameter extends RLParameterImpl {

	private ParameterType datatype;
	private int length;
	private int precision;
	private int scale;
	private String unit;
	private boolean bitdata;
	private int charSubtype = -1;
	private int mqStartPosition;
	private int mqLength;

	public RoutineParameter() {
		super();
		setMode(IN);
	}

	public RoutineParameter(String sqlName, int mode, ParameterType datatype) {
		super();
		setName(sqlName);
		setMode(mode);
		this.datatype = datatype;
	}

	public ParameterType getDatatype() {
		return datatype;
	}

	public void setDatatype(ParameterType datatype) {
		this.datatype = datatype;
	}

	/**
	 * The SQL name is the parameter's name.
	 */
	public String getSqlName() {
		return getName();
	}

	public void setSqlName(String sqlName) {
		setName(sqlName);
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * The multiplier of a large object length (K, M or G), or null.
	 */
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public boolean getBitdata() {
		return bitdata;
	}

	public void setBitdata(boolean bitdata) {
		this.bitdata = bitdata;
	}

	/**
	 * The character subtype; -1 when none was chosen.
	 */
	public int getCharSubtype() {
		return charSubtype;
	}

	public int getMqStartPosition() {
		return mqStartPosition;
	}

	public int getMqLength() {
		return mqLength;
	}

	/**
	 * The type as SQL writes it, for example VARCHAR(20) or DECIMAL(5,2); "" without a type.
	 */
	public String getTypeString() {
		if (datatype == null)
			return ""; //$NON-NLS-1$
		String s = datatype.getSqlTypeName();
		if (datatype.isLengthRequired())
			s += "(" + length + (unit == null ? "" : unit) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		else if (datatype.isPrecisionRequired())
			s += "(" + precision + (datatype.isScaleRequired() ? "," + scale : "") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (datatype.isForBitDataRequired() && bitdata)
			s += " FOR BIT DATA"; //$NON-NLS-1$
		return s;
	}
}
