/*
 * Routes the output of routine tasks into the output view. startNewTask finds or creates an
 * OutputItem keyed by the routine's unique id and a mapped action code. showMessages posts message
 * text with a mapped status. The result methods send a ResultSet or ProcedureCall, with parameter
 * rows, to that item. Results are shown only if an item already exists for the same id and action
 * code, so the task must be started under a task string that maps to the same code. The outItem
 * and actionCode fields are overwritten by each call.
 */
package com.ibm.etools.subuilder.adapter;

import com.ibm.db.uibeans.ProcedureCall;
import com.ibm.db2.tools.dev.dc.cm.mgr.OutputViewMgr;
import com.ibm.db2.tools.dev.dc.cm.model.ModelTracker;
import com.ibm.db2.tools.dev.dc.cm.model.ModelUtil;
import com.ibm.db2.tools.dev.dc.cm.model.ParameterValue;
import com.ibm.db2.tools.dev.dc.util.message.DCMsg;
import com.ibm.etools.emf.ref.EList;
import com.ibm.etools.outputview.OutputItem;
import com.ibm.etools.outputview.OutputViewAPI;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;

public class OutputViewAdapter extends OutputViewMgr {

	public static final String copyright = 
		"(c) " + "Copyright IBM Corporation 2002."; //$NON-NLS-1$ //$NON-NLS-2$;

	protected OutputItem outItem;
	protected int actionCode;
	protected int statusCode;
	protected String uniqueId;
	

	public void startNewTask(Object obj, String msgCustomText, String sqlTask) {

		// create output item
		if (obj instanceof RLRoutine
			|| obj instanceof RLUDF
			|| obj instanceof RLStoredProcedure) {
			// Every accepted type is treated as an RLRoutine. Both the id and the action code come
			// from the same helpers that later lookups use, so a later call with the same task
			// string finds this item.
			RLRoutine sp = (RLRoutine) obj;
			actionCode = getMappedActionCode(sqlTask);
			uniqueId = getUniqueId(sp);
			outItem =
				OutputViewAPI.getInstance().findOutputItem(uniqueId, actionCode);

			// A new item starts with status 1 and is registered with the view. An existing item is
			// reset, so a repeated task reuses its entry instead of adding a second one.
			if (outItem == null) {
				outItem =
					new OutputItem(
						1,
						actionCode,
						msgCustomText,
						uniqueId);
				// add the item after creating
				OutputViewAPI.getInstance().addOutputItem(outItem, true);
			} else {
				OutputViewAPI.getInstance().resetOutputItem(outItem);
			}
		}
	}

	public void showMessages(DCMsg msg) {
		Object obj = msg.getObject();
		
		// Messages about objects that are not routines are ignored. The local actionCode and
		// uniqueId shadow the fields, but the outItem field is still overwritten.
		if (obj instanceof RLRoutine) {
			RLRoutine sp = (RLRoutine) obj;
			String spName = sp.getName();
			int actionCode = getMappedActionCode(msg.getActionID());
			int status = getMappedStatusCode(msg.getStatusFlag());
			String uniqueId = getUniqueId(sp);
			
			outItem =
				OutputViewAPI.getInstance().findOutputItem(uniqueId, actionCode);
			// When no item exists, one is built with the mapped status and passed straight to
			// showMessage. A null message becomes an empty string.
			if (outItem == null) {
				outItem =
					new OutputItem(status, actionCode, spName, uniqueId);
			} else {
				outItem.setStatus(status);
			}	
			String strText = msg.getMsg();
			if(strText == null)
				strText = "";
			OutputViewAPI.getInstance().showMessage(
				outItem,
				strText,
				true);
		}
	}

	public void showResultsAndParameters(Object resultSet, RLRoutine sp, String sqlTask)  throws Exception{
		Vector parameters = null;
		// Only a ProcedureCall can supply OUT and INOUT values. A plain ResultSet yields input
		// values only, and any other type fails before the view is touched.
		if (resultSet instanceof ProcedureCall) {
			// the results view needs the preparedStatement for parameter info
			parameters = buildParameters((ProcedureCall) resultSet, sp.getParms());
		} else if(resultSet instanceof ResultSet){
			parameters = buildParameters(sp.getParms());
		} else {
			throw new Exception("OutputViewAdapter - bad result instance");
		}
		// A negative code means no item matched this routine and task, for example when no task
		// was started under a string that maps to the same action code.
		int retRC = showOutputView(resultSet, sp, sqlTask, parameters);

		// missing outItem returns -8
		if(retRC < 0)
			throw new Exception("OutputViewAdapter - OutputItem not found");
		
	}
	
	public void showResults(Object resultSet, Object obj, String sqlTask)
		throws Exception {

		if (obj instanceof RLRoutine) {
						
			RLRoutine sp = (RLRoutine) obj;
			EList parameters = sp.getParms();
			Vector vector = buildParameters(parameters);

			int retRC = showOutputView(resultSet, sp, sqlTask, vector);

			// missing outItem returns -8
			if(retRC < 0)
				throw new Exception("OutputViewAdapter - unexpected adapter use");
			
		} // do nothing for other types
	}

	// common method since results come either as a ResultSet or as a ProcedureCall
	protected int showOutputView(
		Object resultSet,
		RLRoutine detailObj,
		String sqlTask,
		Vector vector) throws SQLException {
		
		String uniqueId = getUniqueId(detailObj);
		actionCode = getMappedActionCode(sqlTask);
		// The lookup depends on the task mapping. For example, a task started as "BUILD" (21) is
		// also found by an unrecognised task string, which maps to 21 as well.
		outItem =	OutputViewAPI.getInstance().findOutputItem(uniqueId, actionCode);		
		if (outItem == null) {
			//	-8 missing object
			return -8;

		} 
		
			if (resultSet instanceof ResultSet) {
				// A non-empty row vector selects the overload that also shows parameters. A null
				// or empty vector shows only the results.
				if(vector  != null && !vector.isEmpty())
					OutputViewAPI.getInstance().showOutputContent(outItem, (ResultSet) resultSet, vector);
				else
					OutputViewAPI.getInstance().showOutputContent(outItem, (ResultSet) resultSet);
			} else if (resultSet instanceof ProcedureCall) {
				if(vector  != null && !vector.isEmpty())
					OutputViewAPI.getInstance().showOutputContent(outItem, (ProcedureCall) resultSet, vector);
				else
					OutputViewAPI.getInstance().showOutputContent(outItem, (ProcedureCall) resultSet);
			} else {
				// Result types other than ResultSet or ProcedureCall get the same -8 code as a
				// missing item.
				return -8;
			}
		
		return 0;
	}

	// given a native routine object map back to  model object to get parm modes
protected Vector buildParameters(ProcedureCall spNative, EList parms){
		String [] parmRow;
		// Each row is {name, input value, output value}. An IN row has output "", an OUT row has
		// input "", and an INOUT row has both. A mode outside these three leaves elements 1 and 2
		// null.
		Vector vector = new Vector(parms.size());

		try{
			ParameterValue pv;	
			Iterator iVector = parms.iterator();
			while(iVector.hasNext()){
				RLParameter op = (RLParameter)iVector.next();				
				parmRow = new String[3];				
				parmRow[0] = op.getName();
				pv = ModelTracker.getParmValue(op);
			
				// based on mode compare parameter value to see what to display 
				if(op.getValueMode() == RLParameter.IN){
					parmRow[1] = pv.getInString();
					parmRow[2] = "" ;
				} else if (op.getValueMode() == RLParameter.OUT){
					parmRow[1] = "";			
					parmRow[2] = spNative.getParameterToString(op.getName()) ;
				}else if (op.getValueMode() == RLParameter.INOUT){
					parmRow[1] = pv.getInString();			
					parmRow[2] = spNative.getParameterToString(op.getName()) ;
				}
				vector.add(parmRow);
		}
			// could add result sets here
} catch (Exception e){
			SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, "OutputViewAdapter.buildParms() ", e);
		}
		return vector;
	}	

	// this version is used when only a ResultSet is available
	protected Vector buildParameters(EList parms){
		// With no ProcedureCall there are no output values, so every parameter is shown by its
		// input string and the output column is empty.
		Vector vector = new Vector(parms.size());
		try{
			ParameterValue pv;	
			Iterator iVector = parms.iterator();
			while(iVector.hasNext()){
				RLParameter op = (RLParameter)iVector.next();					
				pv = ModelTracker.getParmValue(op);
				String [] parmRow = new String[3];				
				parmRow[0] = op.getName();			
				parmRow[1] = pv.getInString();
				parmRow[2] = "" ;
				vector.add(parmRow);
			}
			// could add result sets here
	} catch (Exception e){
				SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, 
					"OutputViewAdapter.buildParms() ", e);
			}
			return vector;	
		
	}
	
	/**
	 * Appending the parenthesised parameter signature gives overloaded routines that share a title
	 * distinct ids.
	 */
	static public String getUniqueId(RLRoutine sp) {
		String uniqueId =
			sp.getTitleBarUniqueIdentifier()
				+ "("
				+ ModelUtil.getParameterSignature(sp,true,true)
				+ ")";
		return uniqueId;
	}

	/**
	 * sqlTask is dereferenced, so a null task throws NullPointerException. "CREATE" and
	 * "CREATE_USING_WIZARD" share 28. Any unmatched string falls back to 21, the same code as
	 * "BUILD".
	 */
	static public int getMappedActionCode(String sqlTask) {

		if (sqlTask.equals("RUN"))
			return 20;
		if (sqlTask.equals("CREATE"))
			return 28;
		if (sqlTask.equals("CREATE_USING_WIZARD"))
			return 28;
		if (sqlTask.equals("BUILD"))
			return 21;
		if (sqlTask.equals("BUILD_FOR_DEBUG"))
			return 34;
		if (sqlTask.equals("VIEW"))
			return 30;
		if (sqlTask.equals("EDIT_OBJECT"))
			return 31;
		if (sqlTask.equals("DROP"))
			return 33;
		if (sqlTask.equals("REMOVE"))
			return 32;
		if (sqlTask.equals("DEBUG"))
			return 35;
			
		return 21;
	}

	/**
	 * Flags 21 to 26 map to 1 to 6 (the flag minus 20). Any other flag, for example 0, maps to 1.
	 */
	static public int getMappedStatusCode(int action) {
		switch (action) {
			case 21 :
				return 1;
			case 22 :
				return 2;
			case 23 :
				return 3;
			case 24 :
				return 4;
			case 25 :
				return 5;
			case 26 :
				return 6;
		}
		return 1;
	}

}
