package com.ibm.etools.subuilder.dbserver;

import com.ibm.db2.tools.dev.dc.cm.model.DB2Version;
import com.ibm.db2.tools.dev.dc.cm.model.DbFilter;
import com.ibm.db2.tools.dev.dc.cm.model.ModelFactory;
import com.ibm.db2.tools.dev.dc.cm.model.ModelUtil;
import com.ibm.etools.rdb2xmi.RDB2XMILoader;
import com.ibm.etools.rdb2xmi.log.RDB2XMILogger;
import com.ibm.etools.rdbschema.FilterElement;
import com.ibm.etools.rdbschema.RDBAbstractTable;
import com.ibm.etools.rdbschema.RDBConnection;
import com.ibm.etools.rdbschema.RDBConnectionFilter;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBDistinctType;
import com.ibm.etools.rdbschema.RDBField;
import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rdbschema.RDBUserDefinedType;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLFilter;
import com.ibm.etools.rlogic.RLFilterElement;
import com.ibm.etools.rlogic.RLFunction;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.util.SUBuilderUtilityImpl;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * This class loads the stored procedures and user defined functions into the current database
 * model.
 * 
 */
public class LoadRLRoutines implements RDB2XMILoader 
{
	public static final String copyright ="(c) Copyright IBM Corporation 2002."; //$NON-NLS-1$	
	/**
	 * These fields are set by doLoad and read by the clause builders, so one instance serves one
	 * load at a time.
	 */
	protected RDBConnection rdbConn;
	protected RDBDatabase rdb;
	protected RLDBConnection rlconn;
	protected IProgressMonitor monitor;
	protected RDBConnectionFilter filter;
	

	/**
	 * Load the rlogic items into the database.
	 * 
	 * @param rdbDatabase the database
	 * @param p_monitor the progress monitor or <code>null</code>
	 */
	public void doLoad(Connection sqlconn, RDBDatabase rdbDatabase,
				IProgressMonitor p_monitor) throws Exception
	{	
		rdb = rdbDatabase;
		monitor = p_monitor;
		if (isDB2Database(rdb))
		{
			// Only the first connection is used. An empty list counts as not connected.
			Iterator it = rdb.getConnection().iterator();
			rdbConn = it.hasNext() ? (RDBConnection)it.next() : null;
			if (rdbConn == null)
			{
				RDB2XMILogger.instanceOf().write("No RLRoutines loaded - Database not connected"); //$NON-NLS-1$
			}
			else
			{
				rlconn = SUBuilderUtilityImpl.getRLDBConnection(rdb);
				// The connection is marked online before any catalog listing.
				rlconn.setOffline(false);	
				// The name and language clauses read this field, so it must be set before either
				// load runs.
				filter = rdbConn.getFilter();
				loadStoredProcedures();
				loadUDFs();
			}

		}
	}
	
	/**
	 * Load the stored procedures.
	 * 
	 * @throws Exception
	 */
	protected void loadStoredProcedures() throws Exception
	{
		List sps = null;
		String msg = SUBuilderPlugin.getString("LOADSPS"); //$NON-NLS-1$
		monitor(msg);
		String osName = System.getProperty("os.name"); //$NON-NLS-1$
		try
		{
			// On Linux, no separate parameter where clause is passed.
			if (osName.startsWith("Linux")) //$NON-NLS-1$
				sps = ModelUtil.listSPs(rlconn, constructSPWhereClause());
			else
				sps = ModelUtil.listSPs(rlconn, constructSPWhereClause(),
									    constructSPParmWhereClause());  
			// Each load reports 2 units after listing and 1 after adding, so both loads together
			// report 6.
			worked(2);

			for(Iterator it = sps.iterator(); it.hasNext(); )
			{
				addRoutineToDatabase(rdb, (RLStoredProcedure)it.next());
			}
			worked(1);
		}
		catch(InterruptedException e)
		{
		    // A cancellation raised by worked() ends the whole load.
		    throw e;
		}
		catch(Exception e)
		{
		    // Other Exceptions and Errors are logged, and the UDF load still runs.
		    SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
		}
		catch(Error e)
		{
		    SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
		}
	}

	/**
	 * Load the user defined functions.
	 * 
	 * @throws Exception
	 */
	protected void loadUDFs() throws Exception
	{
		List udfs = null;
		String msg = SUBuilderPlugin.getString("LOADUDFS"); //$NON-NLS-1$
		monitor(msg);
		try
		{
			udfs = ModelUtil.listUDFs(rlconn, constructUDFWhereClause());
			worked(2);

			for(Iterator it = udfs.iterator(); it.hasNext(); )
			{
				addRoutineToDatabase(rdb, (RLUDF)it.next());
			}
			worked(1);
		}
		catch(InterruptedException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
		}
		catch(Error e)
		{
			SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
		}
	}

	// object id 3: stored procedures, 4: user defined functions
	protected String constructSPWhereClause(){
		// The schema clause must come first, because the name and language clauses each begin with
		// AND.
		StringBuffer criteria = new StringBuffer(30);
		criteria.append("WHERE "); //$NON-NLS-1$
		
		criteria.append(constructSchemaClause(3));		
		criteria.append(constructNameClause(3));
		criteria.append(constructLanguageClause(3));

		return criteria.toString();
	}

	/** 
	 * Where clause for the procedure parameters, without a language clause.
	 */
	protected String constructSPParmWhereClause()
	{
		StringBuffer criteria = new StringBuffer(30);
		criteria.append("WHERE "); //$NON-NLS-1$
		
		criteria.append(constructSchemaClause(3));
		criteria.append(constructNameClause(3));

		return criteria.toString();
	}

	protected String constructUDFWhereClause()
	{
		StringBuffer criteria = new StringBuffer(30);
		criteria.append("WHERE "); //$NON-NLS-1$		

		criteria.append(constructSchemaClause(4));
		criteria.append(constructNameClause(4));
		criteria.append(constructLanguageClause(4));
		
		return criteria.toString();
	}


	protected String constructSchemaClause(int objectId)
	{
		String schemaColumn=null;
		if (objectId == 3)
		    schemaColumn = "PROCSCHEMA";   //$NON-NLS-1$
		else
		    schemaColumn = "FUNCSCHEMA";  //$NON-NLS-1$
		
		RDBConnectionFilter filter = rdbConn.getFilter();

		StringBuffer buffer = new StringBuffer(30);
		// Example: if schemas A and B pass the filter, the result is "( PROCSCHEMA IN (
		// 'A','B'))". The first item gets a space and later items get commas.
		buffer.append("( ").append(schemaColumn).append(" IN ("); //$NON-NLS-1$ //$NON-NLS-2$

		
		Iterator it = rdb.getSchemata().iterator();
		String seperator = " "; //$NON-NLS-1$
		while(it.hasNext())
		{
			String schema = ((RDBSchema)it.next()).getName();
			if(filterSchema(schema, filter))
			{
				buffer.append(seperator).append(toSQLLiteral(schema));
				seperator = ","; //$NON-NLS-1$
			}
		}
	
		buffer.append("))"); //$NON-NLS-1$

		// No schema passed the filter: an empty IN list is not valid SQL, so match no routine.
		if (seperator.equals(" ")) //$NON-NLS-1$
			return "( 1 = 0 )"; //$NON-NLS-1$
		return buffer.toString();
	}
	
	/**
	 * Pattern match the provided string with this filter
	 */
	protected boolean filterSchema(String valueString, RDBConnectionFilter specificFilter)
	{
		if (specificFilter != null)
		{
			return specificFilter.filterString(valueString, 1);
		}
		// With no filter, every schema is kept.
		return true;
	}

	/**
	 * Construct the name filter clause
	 */
	protected String constructNameClause(int objectId)
	{
		FilterElement nameFilter = null;
		boolean filterActive = false;
		String nameType = null;
		if (objectId == 3)
		    nameType = "PROCNAME"; //$NON-NLS-1$
		else
		    nameType = "FUNCNAME";  //$NON-NLS-1$
		    
		// WHERE  X AND ( (  
		StringBuffer nameClause = new StringBuffer(30);	
		// Each enabled element is joined to the next by its own operator, or by AND when it has
		// none. So the last element's operator is never used. Example with two elements: " AND ( (
		// UPPER(PROCNAME) p1 'A') OR ( UPPER(PROCNAME) p2 'B') )".
		String pred = "AND ("; //$NON-NLS-1$
		
		// With no filter there is no name restriction at all.
		if(filter == null)
			return "";		 //$NON-NLS-1$
		

		Iterator filterElements = filter.getFilterElement().iterator();
		while(filterElements.hasNext())
		{
			nameFilter = (FilterElement)filterElements.next();
			if (nameFilter.getEnabled())
			{
				if (nameFilter.getValueTarget() == objectId)
				{
					filterActive = true;
					nameClause.append(" ").append(pred).append(" "); //$NON-NLS-1$ //$NON-NLS-2$
					
					pred = nameFilter.isSetOperator() ? 
							nameFilter.getStringOperator() : "AND"; //$NON-NLS-1$

					nameClause.append("("); //$NON-NLS-1$
					nameClause.append(" UPPER(") //$NON-NLS-1$
							.append(nameType)
							.append(")"); //$NON-NLS-1$
					nameClause.append(" ").append( //$NON-NLS-1$
							nameFilter.getRenderedStringPredicate());
					nameClause.append(" "); //$NON-NLS-1$						

					// The text is upper-cased so it compares against the UPPER() of the column.
					String atom = nameFilter.getText();
					nameClause.append(toSQLLiteral(atom.toUpperCase())).append(")"); //$NON-NLS-1$
				}
			}
		}

		if (filterActive)
		{		
			nameClause.append(" )"); //$NON-NLS-1$
			return nameClause.toString();
		} else return ""; //$NON-NLS-1$
	}
	

	/**
	 * Construct the language filter.
	 * 
	 * @param objectId  SP or FUNCTION
	 * @return the language filter clause
	 */
	
	protected String constructLanguageClause(int objectId)
	{		
		StringBuffer languageClause = new StringBuffer(30);
		// Example: if Java and C are enabled, the list is " Java C", with a leading space.
		String LangList = "";   //$NON-NLS-1$
		int language;
		int NumLangs = 0;
		
		// With no filter there is no language restriction, as for the name clause.
		if (filter == null)
			return ""; //$NON-NLS-1$
		if (filter.isJavaLanguageEnabled())
		{
			LangList += " " + "Java"; //$NON-NLS-1$ //$NON-NLS-2$
			NumLangs ++;
		}

		
		if (filter.isSQLLanguageEnabled())
		{
			LangList += " " + "SQL"; //$NON-NLS-1$ //$NON-NLS-2$
			NumLangs ++;
		}

		
		if (filter.isCLanguageEnabled()) 
		{
			LangList += " " + "C"; //$NON-NLS-1$ //$NON-NLS-2$
			NumLangs ++;
		}

		if (filter.isOtherLanguageEnabled())
		{
			LangList += " " + "OTHER"; //$NON-NLS-1$ //$NON-NLS-2$
			NumLangs ++;
		}
		
		if (objectId == 3)
		    language = 5;
		else
		    language = 7;

		try {	
			DB2Version db2version = new DB2Version(rlconn);		
			DbFilter sclause = new SUBuilderDbFilter(db2version,language, rlconn);
			RLFilter filter = sclause.getFilter();
			filter.setEnabled(true);

			RLFilterElement langFE = ModelFactory
				.getInstance()
				.createFilterElement(
					"Language", //$NON-NLS-1$
					filter);
			langFE.setEnabled(true);
			langFE.setText(LangList);
			// operator 4: equal
			langFE.setOperator(Integer.toString(4));
			// A null clause adds no language restriction. Otherwise the clause is a MessageFormat
			// pattern whose {0} becomes LANGUAGE.
			String langClause = sclause.getLangClause(langFE);		
			Object[] tmp = new Object[1];
			tmp[0] = "LANGUAGE"; //$NON-NLS-1$
			
			if (langClause != null)
			{
				languageClause.append(" AND ") //$NON-NLS-1$
				.append(MessageFormat.format(
										   sclause.getLangClause(langFE),
										   tmp));
			}
			else
				return "";// EMPTY STRING //$NON-NLS-1$
			
		} catch(Throwable e) {
			SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR,0,"Error constructing Language clause",e); //$NON-NLS-1$
			e.printStackTrace();
			// On any failure a single space is returned, and the where clause simply has no
			// language condition.
			return " "; //$NON-NLS-1$
		}
		return languageClause.toString();
	}

	/**
	 * Is this a DB2 database?
	 */
	protected boolean isDB2Database(RDBDatabase db)
	{
		// domain type ids of the DB2 domains
		int domainType = db.getDomain().getDomainType();
		// Any other domain type loads no routines.
		if (domainType != 4 &&
			domainType != 18 &&
			domainType != 24 &&
			domainType != 5 && 
			domainType != 16 &&
			domainType != 6 && 				
			domainType != 17)
		{
			return false;
		}
		return true;
	}
	
	/**
	 *
	 * Links the routine to the matching schema of the RDBDatabase and
	 * detaches the distinct types used by the routine from their schema.
	 */
	protected void addRoutineToDatabase(RDBDatabase database, RLRoutine routine){
		// The routine must carry a schema. If its name is not found in the database, the routine
		// keeps its loaded schema, but its distinct types are still detached.
		RDBSchema rtnSchema = database.findSchema(routine.getSchema().getName());
		if (rtnSchema != null)
		{
			routine.setSchema(rtnSchema);
		}
		else
		{
			RDB2XMILogger.instanceOf().write("Can't find schema in database - RLRoutine not added"); //$NON-NLS-1$
		}
		
		//Detach the distinct types of the parameters and return value
		List distincts = getRoutineDistinctTypes(routine);
		Iterator distIt = distincts.iterator();
		while(distIt.hasNext())
		{
			((RDBUserDefinedType)distIt.next()).unsetSchema();
		}
	}
	
	/** 
	 * Retrieve a list of all the distinct types used by the <code>RLRoutine</code>
	 * parameters and return value or return table columns.
	 * 
	 * @param 	routine 	<code>RLRoutine</code> to be added
	 * @return	List		List of distinct types contained in the routine
	 */
	protected List getRoutineDistinctTypes(RLRoutine routine)
	{
		List disList = new ArrayList();		
		List parmList = routine.getParms();
		Iterator parmIt; 
		RLParameter parm;
		RDBMemberType distRef;
		
		//Parameters
		if(parmList != null)
		{
			parmIt = parmList.iterator();
			while(parmIt.hasNext())
			{
				parm = (RLParameter)parmIt.next();
				distRef = parm.getType(); 
				if(distRef instanceof RDBDistinctType) disList.add(distRef);
			}
		}
		
		//Return value/table
		if(routine instanceof RLFunction)
		{
			RLFunction function = (RLFunction)routine;
			// A return type takes precedence: when it is set, the return table's columns are not
			// inspected.
			RDBMemberType rtn = function.getRtnType(); 
			RDBAbstractTable table = function.getRtnTable();
			if (rtn != null)
			{
				if(rtn instanceof RDBDistinctType) disList.add(rtn);
			}
			else if (table != null)
			{
				List cols = table.getColumns();
				Iterator colIt;
				if(cols != null)
				{
					colIt = cols.iterator();
					while(colIt.hasNext())
					{
						distRef = ((RDBField)colIt.next()).getType(); 
						if(distRef instanceof RDBDistinctType) disList.add(distRef);
					}
				}
			}
			
		}
		return disList;
	}
	
	/**
	 * Render a name as an SQL string literal. Surrounding double quotes of a
	 * delimited name are dropped and embedded single quotes are doubled.
	 */
	private static String toSQLLiteral(String value)
	{
		String text = value;
		if (text.startsWith("\"")) //$NON-NLS-1$
		{
			// Examples: "\"My\"" becomes 'My', "\"abc" becomes 'abc', and a lone quote becomes ''.
			// O'Hare becomes 'O''Hare'.
			int end = (text.length() > 1 && text.endsWith("\"")) ? text.length() - 1 : text.length(); //$NON-NLS-1$
			text = text.substring(1, end);
		}
		StringBuffer buf = new StringBuffer(text.length() + 2);
		buf.append('\'');
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\'')
				buf.append("''"); //$NON-NLS-1$
			else
				buf.append(c);
		}
		buf.append('\'');
		return buf.toString();
	}
	
	private void monitor(String msg) throws InterruptedException {
			// Check for cancellation
		if (monitor != null) {
			// Cancellation surfaces as an InterruptedException that ends the current load.
			if(monitor.isCanceled())throw new InterruptedException();
			monitor.subTask(msg);
		}
	}
	
	private void worked(int work) throws InterruptedException {
		// Check for cancellation
		if (monitor != null) {
			if(monitor.isCanceled())throw new InterruptedException();
			monitor.worked(work);
		}
	}
}
