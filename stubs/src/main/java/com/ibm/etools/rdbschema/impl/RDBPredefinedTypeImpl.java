/* Stand-in for the host's relational model: a built-in SQL type. */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.RDBPredefinedType;

public class RDBPredefinedTypeImpl extends RDBMemberTypeImpl implements RDBPredefinedType {
	public static final EClassImpl CLASS = new EClassImpl("RDBPredefinedType", RDBPredefinedType.class, RDBMemberTypeImpl.CLASS, //$NON-NLS-1$
		"length:I precision:I scale:I multiplier:S forBitData:B characterSetByteSize:I"); //$NON-NLS-1$

	public RDBPredefinedTypeImpl() { super(CLASS); }

	public int getLength() { return num("length"); }
	public void setLength(int length) { set("length", length); }
	public int getPrecision() { return num("precision"); }
	public void setPrecision(int precision) { set("precision", precision); }
	public int getScale() { return num("scale"); }
	public void setScale(int scale) { set("scale", scale); }
	public String getMultiplier() { return str("multiplier"); }
	public void setMultiplier(String multiplier) { set("multiplier", multiplier); }
	public boolean isForBitData() { return bool("forBitData"); }
	public void setForBitData(boolean forBitData) { set("forBitData", forBitData); }
	public int getCharacterSetByteSize() { return num("characterSetByteSize"); }
	public void setCharacterSetByteSize(int size) { set("characterSetByteSize", size); }

	public RDBMemberType getOriginatingPrimitiveType() {
		RDBMemberType t = this;
		for (int i = 0; t.getOriginatingType() != null && t.getOriginatingType() != t && i < 100; i++)
			t = t.getOriginatingType();
		return t;
	}

	/** Length for set lengths, (precision[,scale]) for set precisions, then FOR BIT DATA. */
	public String getRenderedString() {
		String s = getName();
		if (refIsSet("length")) //$NON-NLS-1$
			s += "(" + getLength() + (getMultiplier() == null ? "" : getMultiplier()) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		else if (refIsSet("precision")) //$NON-NLS-1$
			s += "(" + getPrecision() + (refIsSet("scale") ? "," + getScale() : "") + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		return isForBitData() ? s + " FOR BIT DATA" : s; //$NON-NLS-1$
	}
}
