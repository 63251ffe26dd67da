package com.ibm.etools.subuilder;

import com.ibm.db2.tools.dev.dc.cm.model.ModelFactory;
import com.ibm.db2.tools.dev.dc.cm.model.ModelTracker;
import com.ibm.db2.tools.dev.dc.cm.model.ModelUtil;
import com.ibm.db2.tools.dev.dc.cm.model.ParameterType;
import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBTable;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;
import com.ibm.etools.subuilder.view.RoutineParameter;

import java.util.Iterator;
import java.util.Vector;

/**
 * This class provides the API interface for addSQLUDF.
 */
public class SUBuilderAPI {

	public static final String copyright =
		"Licensed Materials -- Property of IBM"
			+ "\n(c) Copyright International Business Machines Corporation, 2002 - All rights reserved."
			+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Method addSQLUDF. This method saves the sql body of a sql udf
	 * along with the necessary information about the udf.
	 * 
	 * @param udfName - the name of the udf
	 * @param schema - the schema to which the udf belongs
	 * @param bodySQL - the sql body
	 * @param returnTypeName - the name of the datatype to be returned (not used)
	 * @param returnTable - the table of names/types to be returned
	 * @param parameters - Vector with the information for each parameter
	 * @param isDetermin - input for the IS_DETERMINISTIC property
	 * @param externalAction - input for the EXTERNAL_ACTION
	 * @param readsDatabase - input for the READS_SQL_DATA
	 * @param containsSQL - input for the CONTAINS_SQL DATA
	 * @param nullCall - input for the NULL_CALL
	 * @param clean - boolean indicating whether we should set dirty 
	 *                bits to false in the rldb document roots.
	 * @param comment - the comment of the udf
	 * 
	 * @return 0 if successful, 8 if no connection was found for the schema's database or the
	 *         udf could not be saved.
	 */
	public static int addSQLUDF(
		String udfName,
		RDBSchema schema,
		String bodySQL,
		String returnTypeName,
		RDBTable returnTable,
		Vector parameters,
		boolean isDetermin,
		boolean externalAction,
		boolean readsDatabase,
		boolean containsSQL,
		boolean nullCall,
		boolean clean,
		String comment)
	{
		// Stays 0 unless no connection is found, when nothing is created or saved, or the save
		// fails.
		int rc = 0;

		RLDBConnection rlCon =
			SUBuilderUtilityImpl.getRLDBConnection(
				schema.getDatabase()
			);

		if (rlCon == null) {
			rc = 8;
		} else {

			ModelFactory mf = ModelFactory.getInstance();
			RLUDF udf = mf.createUDF(rlCon, schema, "SQL", true);

			// table function
			udf.setType("T");
			udf.setName(udfName);
			if (clean) {
				udf.setDirtyDDL(false);
				udf.setDirty(false);
			}

			udf.setRtnTable(returnTable);
			udf.setDeterministic(isDetermin);
			udf.setExternalAction(externalAction);

			//set the rldbproperties
			// if neither readsDatabase or containsSQL called,
			// then the sql data access is left unchanged
			udf.setNullCall(nullCall);
			udf.setComment(comment);
			// readsDatabase takes precedence when both flags are true.
			if (readsDatabase) {
				udf.setSqlDataAccess("READS SQL DATA");
			} else if (containsSQL) {
				udf.setSqlDataAccess("CONTAINS SQL");
			}

			// Create the routine's parameters
			if (parameters != null
				&& !parameters.isEmpty()) {
				for (int i = 0; i < parameters.size(); i++) {
					// Elements failing this check are skipped without error.
					if(parameters.elementAt(i) instanceof RoutineParameter){
						RoutineParameter rp = (RoutineParameter) parameters.get(i);
						ParameterType parmType = rp.getDatatype();
						RLParameter newParm =
							mf.createParameter(udf, parmType);
	
						newParm.setName(rp.getSqlName());
						RDBMemberType newParmType = newParm.getType();
						SUBuilderUtilityImpl.setMemberTypeAttributes(
							newParmType,
							parmType,
							rp);
						newParm.setComment(rp.getComment());
					}
				}
			}

			RLSource source = mf.createSource(udf);

			source.setBody(bodySQL);
			source.setPackageName("");
	
			// Set the DCFolder
			SUBuilderUtilityImpl.setDCFolder(udf);
			
			// findExistingUDF skips the new UDF by identity, so only a previous definition with
			// the same signature is removed. Commit runs after it, so the saved schema no longer
			// lists the replaced UDF.
			RLUDF existingUDF =
				findExistingUDF(udf, schema);
			if (existingUDF != null) {
				ModelUtil.removeObject(existingUDF);
			}
			if (!commit(udf, clean)) {
				rc = 8;
			}
		}
		return rc;
	}
	
	
	/**
	 * Returns the first other UDF in the schema whose name is equal under the domain's identifier
	 * rules and whose parameter type names match in count and order, or null. Return types are not
	 * compared. Example: f(INTEGER, VARCHAR) matches f(INTEGER, VARCHAR) but not f(VARCHAR,
	 * INTEGER) or f(INTEGER).
	 */
	private static RLUDF findExistingUDF(RLUDF routine, RDBSchema schema) {
		RLUDF existingUDF = null;
		
		for (Iterator i = schema.getRoutines().iterator(); i.hasNext();) {
			RLRoutine nextRoutine = (RLRoutine)i.next();
			// Routines that are not RLUDF are never matched.
			if (nextRoutine instanceof RLUDF) {
				RLUDF nextUDF = (RLUDF)nextRoutine;
				if (schema.getDomain().isEqualIdentifiers(nextUDF.getName(), routine.getName())) {
					if (routine != nextUDF) {
// There are two functions with identical names. return true only if their UDT signatures
// are also identical
						int counter = 0;
						// Equal counts are checked first, so the loop below never indexes past
						// either list. Two parameterless UDFs match at once.
						boolean match = nextUDF.getParms().size() == routine.getParms().size();
						while (match && counter < routine.getParms().size()){
							RDBMemberType mt1 = ((RLParameter) nextUDF.getParms().get(counter)).getType();
							RDBMemberType mt2 = ((RLParameter) routine.getParms().get(counter)).getType();
							// Type names are compared with case-sensitive equals, unlike the
							// routine names above.
							if(!mt1.getName().equals(mt2.getName())){
								match = false;
							} else {
								counter ++;
							}
						}
						if(match){
							return nextUDF;
						}
					}	
				}
					
			}
		}
		return existingUDF;
	}
	
	/**
	 * Method commit. This method saves out the udf xmi document
	 * and the sql body document. 
	 * 
	 * @param aUDF - the udf
	 * @param clean - boolean indicating whether we should set dirty 
	 *                bits to false in the rldb document roots.
	 * @return false if the save failed; the udf is then not committed.
	 */
	private static boolean commit(RLUDF aUDF, boolean clean) {
		SUBuilderPersistence persistence =
			new SUBuilderPersistence();
		try {
			persistence.save(aUDF);
		} catch (Exception e) {
			System.out.println("SUBuilderAPI exception: " + e.getMessage());
			return false;
		}
		ModelTracker.commitObject(aUDF);
		return true;
	}
}
