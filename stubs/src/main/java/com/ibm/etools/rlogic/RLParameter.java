/* Stand-in for the host's routine model: a parameter of a routine. */
package com.ibm.etools.rlogic;

import com.ibm.etools.emf.ref.RefObject;
import com.ibm.etools.rdbschema.RDBMemberType;

public interface RLParameter extends RefObject {
	int IN = 1;
	int INOUT = 2;
	int OUT = 4;

	String getName();
	void setName(String name);
	String getComment();
	void setComment(String comment);
	/** IN (1), INOUT (2) or OUT (4). */
	int getValueMode();
	void setMode(int mode);
	RDBMemberType getType();
	void setType(RDBMemberType type);
	RLRoutine getRoutine();
	void setRoutine(RLRoutine routine);
}
