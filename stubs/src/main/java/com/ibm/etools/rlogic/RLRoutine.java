/* Stand-in for the host's routine model: a routine (stored procedure or function) of a schema, saved in its own file. */
package com.ibm.etools.rlogic;

import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.rdbschema.RDBDocumentRoot;
import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.RDBSchema;

public interface RLRoutine extends RDBDocumentRoot {
	String getName();
	void setName(String name);
	String getComment();
	void setComment(String comment);
	/** SQL, Java, C, ... */
	String getLanguage();
	void setLanguage(String language);
	String getSpecificName();
	void setSpecificName(String specificName);
	String getSqlDataAccess();
	void setSqlDataAccess(String access);
	String getFenced();
	void setFenced(String fenced);
	String getThreadsafe();
	void setThreadsafe(String threadsafe);
	boolean isDeterministic();
	void setDeterministic(boolean deterministic);
	boolean isDbInfo();
	void setDbInfo(boolean dbInfo);
	/** The Java class that holds the routine (feature 19 of a procedure, 32 of a UDF). */
	String getClassName();
	void setClassName(String className);
	/** The external name of a Java routine (feature 38 of a procedure, 51 of a UDF). */
	String getExternalName();
	void setExternalName(String externalName);
	/** True while the routine's DDL has changes not yet built on the server. */
	boolean isDirtyDDL();
	void setDirtyDDL(boolean dirty);

	RDBSchema getSchema();
	/** Also adds the routine to the schema's routines (and removes it from the old schema's). */
	void setSchema(RDBSchema schema);
	void unsetSchema();

	/** Parameters (RLParameter), contained. */
	EList getParms();
	/** Sources (RLSource), contained. */
	EList getSource();
	/** Build options (RLExtendedOptions), contained. */
	EList getExtOptions();

	RDBMemberType getRtnType();
	void setRtnType(RDBMemberType type);

	/** DATABASE.SCHEMA.NAME, naming the routine in titles and output. */
	String getTitleBarUniqueIdentifier();

	/** The routine builder's folder object (not saved). */
	Object getFolder();
	void setFolder(Object folder);
}
