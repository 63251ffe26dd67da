/* Stand-in for the host's relational model: a built-in SQL type with its length, precision and scale. */
package com.ibm.etools.rdbschema;

public interface RDBPredefinedType extends RDBMemberType {
	int getLength();
	void setLength(int length);
	int getPrecision();
	void setPrecision(int precision);
	int getScale();
	void setScale(int scale);
	/** K, M or G for LOB lengths, or null. */
	String getMultiplier();
	void setMultiplier(String multiplier);
	boolean isForBitData();
	void setForBitData(boolean forBitData);
	int getCharacterSetByteSize();
	void setCharacterSetByteSize(int size);

	/** The type at the end of the originating type chain (this type when it has none). */
	RDBMemberType getOriginatingPrimitiveType();
}
