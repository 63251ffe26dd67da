/* Stand-in for the host's routine model: a source of a routine: its body text or its source file. */
package com.ibm.etools.rlogic;

import com.ibm.etools.emf.ref.RefObject;

public interface RLSource extends RefObject {
	String getBody();
	void setBody(String body);
	void unsetBody();
	/** Absolute path of the source file (Java routines). */
	String getFileName();
	void setFileName(String fileName);
	boolean isSetFileName();
	void unsetFileName();
	String getPackageName();
	void setPackageName(String packageName);
	RLRoutine getRoutine();
}
