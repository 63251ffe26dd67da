/* Stand-in for the host's relational model: an object saved in its own file. */
package com.ibm.etools.rdbschema;

import com.ibm.etools.emf.ref.RefObject;

public interface RDBDocumentRoot extends RefObject {
	/** Set by setDirty(true), cleared when the object's resource is saved. */
	boolean isDirty();

	void setDirty(boolean dirty);

	/** Name of its file relative to the database's document path: the file it has, or a new unused name. */
	String getDocFileName();
}
