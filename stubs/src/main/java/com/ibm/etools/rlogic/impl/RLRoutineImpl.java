/* Stand-in for the host's routine model: base of the routines. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.impl.DocumentRootImpl;
import com.ibm.etools.rlogic.RLRoutine;

public abstract class RLRoutineImpl extends DocumentRootImpl implements RLRoutine {
	public static final EClassImpl CLASS = new EClassImpl("RLRoutine", RLRoutine.class, null, //$NON-NLS-1$
		"name:S comment:S language:S specificName:S sqlDataAccess:S fenced:S threadsafe:S deterministic:B dbInfo:B " //$NON-NLS-1$
			+ "className:S externalName:S dirtyDDL:B folder:O schema>~routines parms++~routine " //$NON-NLS-1$
			+ "source++~routine extOptions++~routine rtnType>"); //$NON-NLS-1$

	protected RLRoutineImpl(EClassImpl eClass) { super(eClass); }

	public String getName() { return str("name"); }
	public void setName(String name) { set("name", name); }
	public String getComment() { return str("comment"); }
	public void setComment(String comment) { set("comment", comment); }
	public String getLanguage() { return str("language"); }
	public void setLanguage(String language) { set("language", language); }
	public String getSpecificName() { return str("specificName"); }
	public void setSpecificName(String specificName) { set("specificName", specificName); }
	public String getSqlDataAccess() { return str("sqlDataAccess"); }
	public void setSqlDataAccess(String access) { set("sqlDataAccess", access); }
	public String getFenced() { return str("fenced"); }
	public void setFenced(String fenced) { set("fenced", fenced); }
	public String getThreadsafe() { return str("threadsafe"); }
	public void setThreadsafe(String threadsafe) { set("threadsafe", threadsafe); }
	public boolean isDeterministic() { return bool("deterministic"); }
	public void setDeterministic(boolean deterministic) { set("deterministic", deterministic); }
	public boolean isDbInfo() { return bool("dbInfo"); }
	public void setDbInfo(boolean dbInfo) { set("dbInfo", dbInfo); }
	public String getClassName() { return str("className"); }
	public void setClassName(String className) { set("className", className); }
	public String getExternalName() { return str("externalName"); }
	public void setExternalName(String externalName) { set("externalName", externalName); }
	public boolean isDirtyDDL() { return bool("dirtyDDL"); }
	public void setDirtyDDL(boolean dirty) { set("dirtyDDL", dirty); }
	public RDBSchema getSchema() { return (RDBSchema) refValue("schema"); }
	public void setSchema(RDBSchema schema) { set("schema", schema); }
	public void unsetSchema() { refUnsetValue("schema"); }
	public EList getParms() { return list("parms"); }
	public EList getSource() { return list("source"); }
	public EList getExtOptions() { return list("extOptions"); }
	public RDBMemberType getRtnType() { return (RDBMemberType) refValue("rtnType"); }
	public void setRtnType(RDBMemberType type) { set("rtnType", type); }
	public Object getFolder() { return refValue("folder"); }
	public void setFolder(Object folder) { set("folder", folder); }

	protected abstract String fileExtension();

	public String getTitleBarUniqueIdentifier() {
		RDBSchema s = getSchema();
		return (s != null && s.getDatabase() != null ? s.getDatabase().getName() + "." : "") + toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** SCHEMA/NAME.ext (or NAME_2.ext, ... when taken) in the database's folder. */
	public String getDocFileName() {
		RDBSchema s = getSchema();
		return docFileName(s == null || s.getDatabase() == null ? null : s.getDatabase().getDocumentPath(),
			s == null ? null : s.getName(), getName(), fileExtension());
	}

	public String toString() {
		return getSchema() == null ? String.valueOf(getName()) : getSchema().getName() + "." + getName(); //$NON-NLS-1$
	}
}
