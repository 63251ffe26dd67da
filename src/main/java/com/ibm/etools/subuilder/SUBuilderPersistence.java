/*
 * Writes routines and the schema, database and connection objects they belong to into XMI
 * resources under the routine's project path. Each save method reuses the object's existing
 * resource after clearing its extent, or else makes a new resource named from the object's
 * document file name; it then adds the object and saves with the shared options. save(RLRoutine)
 * sets the order: the routine first, then the connections, schema and database, and it throws if
 * the routine save fails. addMemberTypeToExtent pulls the data types that parameters, return types
 * and return-table columns refer to into the routine's extent.
 */
package com.ibm.etools.subuilder;

import com.ibm.etools.emf.ref.Extent;
import com.ibm.etools.emf.ref.impl.ExtentImpl;
import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.emf.workbench.plugin.EMFWorkbenchPlugin;
import com.ibm.etools.rdbschema.RDBAbstractTable;
import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBDistinctType;
import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.RDBPredefinedType;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLFunction;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.sqlmodel.SQLModelPlugin;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;
import com.ibm.xmi.base.XMISaveOptions;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Provides persistence (save) for routines and the schema, database and
 * connection objects they belong to, each in its own xmi resource.
 */
public class SUBuilderPersistence {
	public static final String copyright = "(c) Copyright IBM Corporation 2002.";

	/**
	 * Built once per instance in the constructor and passed to every resource save this object
	 * makes.
	 */
	protected XMISaveOptions saveOptions = null;

	public SUBuilderPersistence() {
		if (this.saveOptions == null) {
			saveOptions = new XMISaveOptions();
			saveOptions.setOption(3);			
		}
	}

	/**
	 * Save the routine and, if that succeeded, its connections, schema and database; throws if
	 * the routine was not saved.
	 */
	public void save(RLRoutine routine) throws Exception {
		// A null routine is ignored without throwing, so the caller sees the same result as a
		// successful save.
		if (routine == null) {
			return;
		}
		// The schema, database and RLDB connection are used without null checks, so the routine
		// must belong to a schema whose database has an RLDB connection; only the RDB connection
		// may be null.
		RDBSchema schema = routine.getSchema();
		RDBDatabase datb = schema.getDatabase();
		RLDBConnection rlcon = datb.getRlCon();
		RDBConnection con = rlcon.getRDBConnection();
		
		String dcpath = SUBuilderUtilityImpl.getInstance().getRoutineProjectFullPath(routine);
		// A schema that has no resource yet gets one before the routine is written, so on this
		// path the schema is saved twice. saveDatabase writes only when the database already has a
		// resource, so here it may do nothing.
		if (schema.refResource() == null) {
			saveSchema(schema, dcpath);
			saveDatabase(datb, dcpath);
		}
		// The dependent objects are written only after the routine is saved. A failed routine save
		// leaves them untouched and becomes an exception for the caller.
		if (saveRoutine(routine)) {
			if (con != null) {
				saveRDBConnection(con, dcpath);
			}
			// The results of these saves are ignored; their failures are only logged.
			saveRLDBConnection(rlcon, dcpath);
			saveSchema(schema, dcpath);
			saveDatabase(datb, dcpath);
		} else {
			throw new Exception("saveRoutine failed: " + routine.getName());
		}
	}

	/**
	 * Save the routine to its xmi file.
	 */
	protected boolean saveRoutine(RLRoutine routine) {
		String dcpath = SUBuilderUtilityImpl.getInstance().getRoutineProjectFullPath(routine);
		return saveRoutine(routine, dcpath);
	}
	/**
	 * Save the routine to its xmi file.
	 */
	protected boolean saveRoutine(RLRoutine aRoutine, String projPath) {

		String docFileName = aRoutine.getDocFileName();
		
// Select an extent and tack onto it the model object that's getting saved.
		Extent aExtent = null;
		Resource res = aRoutine.refResource();
		try {
			// An existing resource is reused with its extent emptied first, so objects removed
			// from the routine since the last save are not written again.
			if (res == null) {
				aExtent = new ExtentImpl();
				res = SQLModelPlugin.getHelper()
					.makeResource(
						projPath
							+ File.separator
							+ docFileName,
						aExtent ,
						  true);
			} else {
				aExtent = res.getExtent();
				((List) aExtent).clear();
			}
			((List) aExtent).add(aRoutine);
			for (Iterator i = aRoutine.getSource().iterator(); i.hasNext();) {
				RLSource rlsource = (RLSource) i.next();
				// For Java routines the body is unset before the source is added, so the source
				// text is not written into the XMI. Other languages keep their body.
				if ("Java".equalsIgnoreCase(aRoutine.getLanguage()))
					rlsource.unsetBody();
				((List) aExtent).add(rlsource);
			}
			// Parameter types use the non-table mode of addMemberTypeToExtent, which adds the type
			// itself to the extent.
			for (Iterator i = aRoutine.getParms().iterator(); i.hasNext();) {
				RLParameter parm = (RLParameter) i.next();
				RDBMemberType parmType = parm.getType();
				addMemberTypeToExtent(aExtent, parmType, RLRoutine.class);								
			}
			RDBMemberType rtnType = aRoutine.getRtnType();
			addMemberTypeToExtent(aExtent, rtnType, RLRoutine.class);								
			if (aRoutine instanceof RLFunction) {
				RLFunction func = (RLFunction) aRoutine;
				// Only functions have a return table. Its column types use the RDBTable mode,
				// which adds the types they depend on but not the column types themselves.
				RDBAbstractTable rtnTab = func.getRtnTable();
				if (rtnTab != null) {
					for (Iterator c = rtnTab.getColumns().iterator();
						c.hasNext();
						) {
						RDBColumn col = (RDBColumn) c.next();
						addMemberTypeToExtent(aExtent, col.getType(), RDBTable.class);
					}
				}
			}
			// A single save writes the routine, its sources and the collected types together into
			// one file.
			aExtent.getResource().save(saveOptions);
			return true;
		} catch (Exception e) {
			// The resource, if one was made, is flagged modified and false is returned, so save()
			// skips the connection, schema and database and throws.
			if (res != null)
				res.setExtentModified(true);
			System.err.println("START saveRoutine exc = " + e.getMessage());
			e.printStackTrace();
			System.err.println("END saveRoutine exc = " + e.getMessage());
			SUBuilderPlugin.getPlugin().writeLog(
					IStatus.ERROR,
					0,
					e.getMessage(),
					e);

			return false;
		}
	}

	/**
	 * Save the schema 
	 */
	public boolean saveSchema(RDBSchema aSchema, RLRoutine aRoutine) {
		String dcpath = SUBuilderUtilityImpl.getInstance().getRoutineProjectFullPath(aRoutine);
		boolean rc = saveSchema(aSchema, dcpath);
		return rc;
	}
	/**
	 * Save the schema
	 */
	public boolean saveSchema(RDBSchema aSchema, String projPath) {
		// Follows the same reuse-or-create pattern as saveRoutine, but the extent holds only the
		// schema.
		Resource res = aSchema.refResource();
		try {
			Extent aExtent = null;
			if (res != null) {
				aExtent= res.getExtent();
				((List) aExtent).clear();
			} else {
				aExtent = new ExtentImpl();
				res = SQLModelPlugin.getHelper()
					.makeResource(
						projPath
							+ File.separator
							+ aSchema.getDocFileName(),
						aExtent,
						  true);	
			}
			((List) aExtent).add(aSchema);
			aExtent.getResource().save(saveOptions);
			return true;
		} catch (Exception e) {

			SUBuilderPlugin.getPlugin().writeLog(
					IStatus.ERROR,
					0,
					e.getMessage(),
					e);
			if (res != null)
				res.setExtentModified(true);
			return false;
		}
	}

	/**
	 * Save the RLDB connection.
	 */
	protected boolean saveRLDBConnection(
		RLDBConnection rlcon,
		RLRoutine aRoutine) {

		String projPath = SUBuilderUtilityImpl.getInstance().getRoutineProjectFullPath(aRoutine);
		boolean rc = saveRLDBConnection(rlcon, projPath);
		return rc;
	}
	/**
	 * Save the RLDB connection.
	 */
	public boolean saveRLDBConnection(
		RLDBConnection rlcon,
		String projPath) {
		Resource res = null;
		Extent aExtent = null;
		// A null connection returns false without logging.
		if (rlcon == null) {
			return false;
		}

		res = rlcon.refResource();
		try {
			if (res != null) {
				aExtent= res.getExtent();
				((List) aExtent).clear();
			} else {
				aExtent = new ExtentImpl();
				res = SQLModelPlugin.getHelper()
					.makeResource(
						projPath
							+ File.separator
							+ rlcon.getDocFileName(),
						aExtent,
						  true);
			}

			((List) aExtent).add(rlcon);
			aExtent.getResource().save(saveOptions);
			return true;
		} catch (Exception e) {
			// Unlike saveSchema, a failure here does not mark the resource as modified.
			SUBuilderPlugin.getPlugin().writeLog(
					IStatus.ERROR,
					0,
					e.getMessage(),
					e);
			return false;
		}
	}

	/**
	 * Save the RDB connection.
	 */
	protected boolean saveRDBConnection(
		RDBConnection con,
		RLRoutine aRoutine) {
			
		String dcPath =  SUBuilderUtilityImpl.getInstance().getRoutineProjectFullPath(aRoutine);
		boolean rc = saveRDBConnection(con, dcPath);
		return rc;
	}
	/**
	 * Save the RDB connection.
	 */
	public boolean saveRDBConnection(RDBConnection con, String projPath) {
		Resource res = null;
		Extent aExtent = null;
		if (con == null) {
			return false;
		}
		res = con.refResource();		
		try {
			if (res != null) {
				aExtent= res.getExtent();
				((List) aExtent).clear();
			} else {
				aExtent = new ExtentImpl();
				res = SQLModelPlugin.getHelper().makeResource(	projPath
							+ File.separator
							+ con.getDocFileName(), aExtent, true);
			}
			((List) aExtent).add(con);
			aExtent.getResource().save(saveOptions);
			return true;
		} catch (Exception e) {
			SUBuilderPlugin.getPlugin().writeLog(
					IStatus.ERROR,
					0,
					e.getMessage(),
					e);
			return false;
		}
	}



	/**
	 * Save the database, if it already has a resource.
	 */
	protected boolean saveDatabase(RDBDatabase aDatb, RLRoutine aRoutine) {

		String projPath = SUBuilderUtilityImpl.getInstance().getRoutineProjectFullPath(aRoutine);
		boolean rc = saveDatabase(aDatb, projPath);
		return rc;
	}

	/**
	 * Unlike the other saves, this one never creates a resource. projPath is unused, and a
	 * database without a resource returns false.
	 */
	public boolean saveDatabase(RDBDatabase db, String projPath) {
		Resource res = null;

		res = db.refResource();
		if (res == null) {
			return false;
		}

		try {
			res.save(saveOptions);
			// After the save, the workspace file behind the resource is refreshed to infinite
			// depth so the workbench sees the new contents.
			EMFWorkbenchPlugin.getResourceHelper().getFile(res)
				.refreshLocal(
					IResource.DEPTH_INFINITE,
					new NullProgressMonitor());

			return true;
		} catch (Exception e) {

			SUBuilderPlugin.getPlugin().writeLog(
					IStatus.ERROR,
					0,
					e.getMessage(),
					e);
			return false;
		}
	}

	/**
	 * Adds the types that a member type depends on, with the mode chosen by compare. With
	 * RDBTable.class the type itself is not added: for a distinct type, its originating type is
	 * visited, and its source type is added and then visited. With any other class, the type is
	 * added once, a distinct type's source type is added, and there is no recursion.
	 */
	public void addMemberTypeToExtent(
		Extent aExtent,
		RDBMemberType memberType,
		Class compare) {
		if (memberType != null) {
			if (compare == RDBTable.class) {
				if (memberType instanceof RDBDistinctType) {
					RDBDistinctType dType = (RDBDistinctType) memberType;
					RDBMemberType originatingMemberType =
						dType.getOriginatingType();
					if (originatingMemberType != null) {
						if (!((List) aExtent).contains(originatingMemberType)) {
							addMemberTypeToExtent(
								aExtent,
								originatingMemberType,
								compare);
						}
					}

					RDBMemberType firstMemberType =
						((RDBDistinctType) memberType).getSourceType();
					if (firstMemberType != null) {
						// The source type is added before the recursive call, so the contains
						// check prevents a second visit to it.
						if (!((List) aExtent).contains(firstMemberType)) {
							((List) aExtent).add(firstMemberType);
							addMemberTypeToExtent(
								aExtent,
								firstMemberType,
								compare);
						}
					}
				} else if (
					memberType instanceof RDBPredefinedType
						&& memberType.getOriginatingType() != null) {
					// A predefined type that has an originating type gets it replaced by its
					// originating primitive type. Predefined types without one are left unchanged.
					memberType.setOriginatingType(
						((RDBPredefinedType) memberType)
							.getOriginatingPrimitiveType());
				}
			} else {
				if (!((List) aExtent).contains(memberType)) {
					((List) aExtent).add(memberType);
				}
				if (memberType instanceof RDBDistinctType) {
					RDBMemberType firstMemberType =
						((RDBDistinctType) memberType).getSourceType();
					if (firstMemberType != null) {
						if (!((List) aExtent).contains(firstMemberType)) {
							((List) aExtent).add(firstMemberType);
						}
						// The cast requires that a distinct type's source type is a predefined
						// type.
						firstMemberType.setOriginatingType(
							((RDBPredefinedType) firstMemberType)
								.getOriginatingPrimitiveType());
					}
				} else if (
					memberType instanceof RDBPredefinedType
						&& memberType.getOriginatingType() != null) {
					memberType.setOriginatingType(
						((RDBPredefinedType) memberType)
							.getOriginatingPrimitiveType());
				}
			}
		}
	}

}
