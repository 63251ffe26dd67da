/*
 * Registers default values for the builder's options in an Eclipse IPreferenceStore, one helper
 * per option area. It also reads and writes code fragments through SUBuilderOptionsMgr. Every key
 * comes from PreferenceKeyGenerator.getKey, given a category number, an option number and, in most
 * groups, a Hashtable of context pairs such as the routine language, so one option can carry
 * separate defaults for SQL and Java. initializeDefaultPreferences only sets defaults, so values a
 * user has already saved in the store stay in force.
 */
package com.ibm.etools.subuilder.preferences;

import com.ibm.db2.tools.dev.dc.cm.ComponentMgr;
import com.ibm.db2.tools.dev.dc.mri.OptionResources;
import com.ibm.db2.tools.dev.dc.svc.util.DbUtil;
import com.ibm.db2.tools.dev.dc.util.Utility;
import com.ibm.etools.rdblib.ClientUtil;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import java.io.File;
import java.util.Hashtable;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This file manages the initialization and storage of SUBuilder preferences.
 */
public class SUBuilderPreferences {

	/**
	 * Subdirectory name that getWorkingDir appends to the plug-in's state location.
	 */
	public final static String DC_DIR = "dc"; //$NON-NLS-1$
	
	/**
	 * Returns the preference store
	 */
	public static IPreferenceStore getPreferenceStore() {
		// The same store that SUBuilderOutputPreferencePage.init installs on its page.
		return SUBuilderPlugin.getPlugin().getPreferenceStore();
	}
	
	/**
	 * Initialize defaults for all SQL Builder preferences
	 */
	public static void initializeDefaultPreferences(IPreferenceStore store) {
		
		// Each helper only registers defaults on the store passed in and none reads a value back,
		// so calling this again rewrites the same defaults rather than any user setting.
		setOutputDefaultPreferences(store);
		setEditorDefaultPreferences(store);
		setProcessDefaultPreferences(store);
		setBuildOptionsDefaultPreferences(store);
		setStoredProcedureDefaultPreferences(store);
		setUDFDefaultPreferences(store);		
	}
	
	/**
	 * Initialize defaults for SQL Builder Output preferences
	 */
	private static void setOutputDefaultPreferences(IPreferenceStore store) {
		final boolean DEFAULT_LIMIT_ROWS_RETRIEVED   = true;
		final int DEFAULT_MAX_NUMBER_ROWS_RETRIEVED  = 1000;
		final boolean DEFAULT_LIMIT_LOB_LENGTH       = true;
		final int DEFAULT_MAX_LOB_LENGTH             = 100;
		// The category 76 pairs 380, 383 and 382 are the ones SUBuilderOutputPreferencePage reads
		// and writes for its checkbox and two number fields.
		store.setDefault(PreferenceKeyGenerator.getKey(76, 380),DEFAULT_LIMIT_ROWS_RETRIEVED);
		store.setDefault(PreferenceKeyGenerator.getKey(76, 383),DEFAULT_MAX_NUMBER_ROWS_RETRIEVED);
		store.setDefault(PreferenceKeyGenerator.getKey(76, 379),DEFAULT_LIMIT_LOB_LENGTH);
		store.setDefault(PreferenceKeyGenerator.getKey(76, 382),DEFAULT_MAX_LOB_LENGTH);
	}
	
	/**
	 * Initialize defaults for SQL Builder Process preferences
	 */
	private static void setProcessDefaultPreferences(IPreferenceStore store) {
		// The working-directory default is computed when defaults are registered, from the
		// plug-in's state location via getWorkingDir.
		store.setDefault(PreferenceKeyGenerator.getKey(80, 126),getWorkingDir());	    // DEFAULT_WORKING_DIR
		store.setDefault(PreferenceKeyGenerator.getKey(80, 54), false); // DEFAULT_LOG_STDOUT			
		store.setDefault(PreferenceKeyGenerator.getKey(80, 83), false); // DEFAULT_LOG_STDERR			
		store.setDefault(PreferenceKeyGenerator.getKey(80, 107), false);		// DEFAULT_EXCEPTION_DUMP
		store.setDefault(PreferenceKeyGenerator.getKey(80, 110), false); // DEFAULT_INCLUDES_CLASS_ROUTINE
		// The buffer is passed empty to getSettingsDir and then extended, so the default is
		// whatever that call put in it, then the platform separator, then trace.trc; a settings
		// directory s on Linux gives s/trace.trc.
		StringBuffer defaultLogFile = new StringBuffer();
    	// Get the settings directory for the DC plug-in
    	ComponentMgr.getInstance().getSettingsDir(defaultLogFile);
    	defaultLogFile.append(java.io.File.separator).append("trace.trc"); //$NON-NLS-1$
		store.setDefault(PreferenceKeyGenerator.getKey(80, 108), defaultLogFile.toString());		
		store.setDefault(PreferenceKeyGenerator.getKey(80, 109), ""); //$NON-NLS-1$
		store.setDefault(PreferenceKeyGenerator.getKey(80, 13), false);
		store.setDefault(PreferenceKeyGenerator.getKey(80, 48),"");		                                            //$NON-NLS-1$
		store.setDefault(PreferenceKeyGenerator.getKey(80, 49),"");										    //$NON-NLS-1$
		
		// The JDK default stays an empty string unless DB2 is detected and the OS name starts with
		// Windows or Linux; on any other system the key still gets a default, just an empty one.
		StringBuffer jdk = new StringBuffer();
		
		if (SUBuilderPlugin.isDB2Installed(false)) {
			String osName = System.getProperty("os.name");                  //$NON-NLS-1$
			if (osName.startsWith("Windows")) { 							//$NON-NLS-1$
			    // A DB2 path d gives d\java\jdk on Windows.
			    jdk.append(ClientUtil.getDB2Path()).append(File.separator).append("java").append(File.separator).append("jdk");	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			else if (osName.startsWith("Linux")) {   //$NON-NLS-1$
				// Uses the ClientUtil class from the dc.util package, written out in full because
				// the imported name ClientUtil already refers to the rdblib class; a DB2 path d
				// gives d/java/jdk.
				jdk.append(com.ibm.db2.tools.dev.dc.util.ClientUtil.getDB2Path()).append(File.separator).append("java").append(File.separator).append("jdk");	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} 
		} 	
		store.setDefault(PreferenceKeyGenerator.getKey(80, 50), jdk.toString());		
				
	}
	
	//Setting default preferences  for Editor options like font size
	/**
	 * Initialize defaults for SQL Builder Editor preferences
	 */
	private static void setEditorDefaultPreferences(IPreferenceStore store) {
		// The single context pair here is made of Short objects rather than the OptionResources
		// strings used by the other groups, and goes to getKey with category 34 and option 103.
		Hashtable contexts = new Hashtable(1);
		contexts.put(new Short((short) 141),new Short(
			(short) 196));
		final int DEFAULT_FONT_SIZE          = 4;
		store.setDefault(PreferenceKeyGenerator.getKey(34,
                                                       contexts,
                                                       103), DEFAULT_FONT_SIZE);
										  		                                         
	}
	
	/**
	 * Initialize defaults for SQL Builder Build options preferences
	 */
	private static void setBuildOptionsDefaultPreferences(IPreferenceStore store) {
		// The two-entry context names SQL as the language first; after the SQL defaults the same
		// table is cleared and refilled with Java for a second set. setDefault takes its key as a
		// String computed at each call, so clearing the table later does not alter keys already
		// registered.
		Hashtable contexts = new Hashtable(2);
	    
		contexts.put(OptionResources.get(147),
					   OptionResources.get(223)
					   );
		contexts.put(OptionResources.get(143),
 					   "SQL"
 					   );     						   //$NON-NLS-1$
				 						   
	    // Constants shared by both language variants; the Java block below replaces the
	    // environment, test, debug, commit and qualifier values with its own literals.
	    final int DEFAULT_ACTION = 0;
	    final boolean DEFAULT_VALUE_IGNORE_CMPND_LINES = false;
		final boolean DEFAULT_VALUE_PROMPT_FOR_PARAMS = false;
	    final String DEFAULT_TEST_VALUE = "NOTEST(block,noline,nopath)"; //$NON-NLS-1$
	    final String DEFAULT_DEBUG_VALUE = "TEST(block,noline,nopath)"; //$NON-NLS-1$
	    final String DEFAULT_VALUE_UDT_SRC_TRGT_MAPPING = ""; //$NON-NLS-1$
	    final String DEFAULT_VALUE_ENVIRONMENT = "WLMENV1"; //$NON-NLS-1$
	    // The runtime-options default is read from OptionResources entry 194 and reused unchanged
	    // for the Java context.
	    final String DEFAULT_VALUE_RUNTIME_OPTIONS = OptionResources.get
														(194);
		final String DEFAULT_COMMIT_OPTIONS = "ACT(REP) ISO(CS)"; //$NON-NLS-1$
		final String DEFAULT_VALUE_OWNER = "SYSPROC"; //$NON-NLS-1$
		final String DEFAULT_VALUE_QUALIFIER = "DSNTPSMP"; //$NON-NLS-1$
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
													   4), DEFAULT_ACTION);
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
			   										   125), DEFAULT_VALUE_ENVIRONMENT);
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
			   										   93), DEFAULT_VALUE_PROMPT_FOR_PARAMS);
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
			   										   12), DEFAULT_VALUE_IGNORE_CMPND_LINES);
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
			   										   14), DEFAULT_TEST_VALUE);
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
													   15), DEFAULT_DEBUG_VALUE);	

		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
			   										   67), DEFAULT_VALUE_UDT_SRC_TRGT_MAPPING);
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
			   										   39), DEFAULT_VALUE_RUNTIME_OPTIONS);

		// The host address is fetched once and reused in all four remote-debug strings; an address
		// h yields NOTEST(ALL,*,,VADTCPIP&h:*) for option 64 and TEST(ALL,*,,VADTCPIP&h:*) for
		// option 65.
		StringBuffer defaultText = new StringBuffer();
		String hostAddress = DbUtil.getIPAddress();

		defaultText.setLength(0);
		defaultText.append("NOTEST(ALL,*,,VADTCPIP&") //$NON-NLS-1$
		           .append(hostAddress)
		           .append(":*)");                    //$NON-NLS-1$
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
			   										   64), defaultText.toString());	
		// setLength(0) empties the shared buffer so each string starts fresh instead of being
		// appended to the previous one.
		defaultText.setLength(0);
		defaultText.append("TEST(ALL,*,,VADTCPIP&") //$NON-NLS-1$
		.append(hostAddress)
		.append(":*)");                    //$NON-NLS-1$			
		store.setDefault(PreferenceKeyGenerator.getKey(9,
				   contexts,
				   65), defaultText.toString());
	   
		
		store.setDefault(PreferenceKeyGenerator.getKey(9,
			   contexts,
			   79), ""); //$NON-NLS-1$
		// This option, like 67 and 79 above, is registered only for the SQL context; the Java
		// block sets no default for these three.
		store.setDefault(PreferenceKeyGenerator.getKey(9,
			   contexts,
			   82), "CONNECT(2), FLAG(I), NOSOURCE, SQLFLAG(STD), MAR(1,80)" ); //$NON-NLS-1$
		store.setDefault(PreferenceKeyGenerator.getKey(9,
			   contexts,
			   7), DEFAULT_COMMIT_OPTIONS);
		store.setDefault(PreferenceKeyGenerator.getKey(9,
			   contexts,
			   88), DEFAULT_VALUE_OWNER);
		store.setDefault(PreferenceKeyGenerator.getKey(9,
			   contexts,
			   87), DEFAULT_VALUE_QUALIFIER);		
		
		
		// Rebuilds the context with the same first pair and Java as the language, so the keys
		// below differ from the SQL ones only through that language value.
		contexts.clear();
		contexts.put(OptionResources.get(147),
				   OptionResources.get(223)
				   );
		contexts.put(OptionResources.get(143),
					   "Java"
					   );   
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
													   4), DEFAULT_ACTION);
		// Java gets WLMENVJ, -O and -g for test and debug, ACT(REP) without the isolation clause,
		// and qualifier DSNTJSPP; action, prompt, compound-line, runtime options and owner reuse
		// the shared constants.
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
			   										   125), "WLMENVJ"); //$NON-NLS-1$
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
			   										   93), DEFAULT_VALUE_PROMPT_FOR_PARAMS);
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
			   										   12), DEFAULT_VALUE_IGNORE_CMPND_LINES);
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
			   										   14), "-O");	 //$NON-NLS-1$
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
													   15), "-g");	 //$NON-NLS-1$
	
		// Builds the same two host-based debug strings as for SQL, clearing the buffer before
		// each.
		defaultText.setLength(0);
		defaultText.append("NOTEST(ALL,*,,VADTCPIP&") //$NON-NLS-1$
		           .append(hostAddress)
		           .append(":*)");                    //$NON-NLS-1$
		store.setDefault(PreferenceKeyGenerator.getKey(9,
													   contexts,
			   										   64), defaultText.toString());	
		defaultText.setLength(0);
		defaultText.append("TEST(ALL,*,,VADTCPIP&") //$NON-NLS-1$
		.append(hostAddress)
		.append(":*)");                    //$NON-NLS-1$			
		store.setDefault(PreferenceKeyGenerator.getKey(9,
				   contexts,
				   65), defaultText.toString());
	   
		
		store.setDefault(PreferenceKeyGenerator.getKey(9,
			   contexts,
			   39), DEFAULT_VALUE_RUNTIME_OPTIONS);
		store.setDefault(PreferenceKeyGenerator.getKey(9,
			   contexts,
			   7), "ACT(REP)"); //$NON-NLS-1$
		store.setDefault(PreferenceKeyGenerator.getKey(9,
				   contexts,
				   88), DEFAULT_VALUE_OWNER);
		store.setDefault(PreferenceKeyGenerator.getKey(9,
				   contexts,
				   87), "DSNTJSPP"); //$NON-NLS-1$
	}
	
	/**
	 * Initialize defaults for Create SP preferences	
	 */
	private static void setStoredProcedureDefaultPreferences(IPreferenceStore store) {
		// Stored-procedure defaults use only a language context, first SQL and then, after
		// clearing the table, Java; the two sets differ only in option 10, TEST versus DSNJDBC.
		Hashtable contexts = new Hashtable(1);
		contexts.put(OptionResources.get(143),
					 "SQL");  //$NON-NLS-1$
			                          
		final String DEFAULT_DATABASE = "TEST"; //$NON-NLS-1$
		final boolean DEFAULT_DEBUG = false;
	    final boolean DEFAULT_DROP = false;
	    final boolean DEFAULT_LINKED_OPTIONS = true;
	    final boolean DEFAULT_LANGUAGE_DETECTION = true;
	    final int DEFAULT_RESULT_SETS = 0;
		final String DEFAULT_DATA_ACCESS = Utility.toUpperCase("MODIFIES SQL DATA");   //$NON-NLS-1$
			
		store.setDefault(PreferenceKeyGenerator.getKey(94,
		   contexts,
		   10), DEFAULT_DATABASE);
		store.setDefault(PreferenceKeyGenerator.getKey(94,
		   contexts,
		   30), DEFAULT_DEBUG);
		store.setDefault(PreferenceKeyGenerator.getKey(94,
		   contexts,
		   21), DEFAULT_DROP);	
	
		store.setDefault(PreferenceKeyGenerator.getKey(94,
		   contexts,
		   40), DEFAULT_LINKED_OPTIONS);
		store.setDefault(PreferenceKeyGenerator.getKey(94,
		   contexts,
		   104), DEFAULT_LANGUAGE_DETECTION);
		store.setDefault(PreferenceKeyGenerator.getKey(94,
		   contexts,
		   84), DEFAULT_RESULT_SETS);	
       
		store.setDefault(PreferenceKeyGenerator.getKey(94,
           contexts,
           90), DEFAULT_DATA_ACCESS);
		
		
		contexts.clear();
		contexts.put(OptionResources.get(143),
					 "Java");  //$NON-NLS-1$
			                          
		final String DEFAULT_DATABASE_FOR_JAVA = "DSNJDBC"; //$NON-NLS-1$
		store.setDefault(PreferenceKeyGenerator.getKey(94,
		   contexts,
		   10), DEFAULT_DATABASE_FOR_JAVA);
		store.setDefault(PreferenceKeyGenerator.getKey(94,
		   contexts,
		   30), DEFAULT_DEBUG);
		store.setDefault(PreferenceKeyGenerator.getKey(94,
		   contexts,
		   21), DEFAULT_DROP);	
	
		store.setDefault(PreferenceKeyGenerator.getKey(94,
		   contexts,
		   40), DEFAULT_LINKED_OPTIONS);
		store.setDefault(PreferenceKeyGenerator.getKey(94,
		   contexts,
		   104), DEFAULT_LANGUAGE_DETECTION);
		store.setDefault(PreferenceKeyGenerator.getKey(94,
		   contexts,
		   84), DEFAULT_RESULT_SETS);
		store.setDefault(PreferenceKeyGenerator.getKey(94,
           contexts,
           90), DEFAULT_DATA_ACCESS);
	}
	
	/**
	 * Initialize defaults for Create UDF preferences	
	 */
	private static void setUDFDefaultPreferences(IPreferenceStore store) {
		// UDF defaults are registered for one context, SQL language plus the pair from
		// OptionResources 152 and 196; this method sets no Java variant.
		Hashtable contexts = new Hashtable(2);
		contexts.put(OptionResources.get(143),
			 "SQL");  //$NON-NLS-1$
		contexts.put(OptionResources.get(152),
			 OptionResources.get(196));
	
		final boolean DEFAULT = true;	       
		final boolean DEFAULT_DEBUG = false;
	    final boolean DEFAULT_DROP = false;
	    final boolean DEFAULT_LINKED_OPTIONS = true;
	    final boolean DEFAULT_STATE_AREA = true;
	    final boolean DEFAULT_SOURCE_FUNCTION = true;
	    final boolean DEFAULT_WATCH_TABLE = true;
	    final boolean DEFAULT_RETURN_TABLE = false;    
	    final String DEFAULT_DATA_ACCESS = Utility.toUpperCase("MODIFIES SQL DATA"); //$NON-NLS-1$
	
			
		store.setDefault(PreferenceKeyGenerator.getKey(118,
		   contexts,
		   2), DEFAULT);
		store.setDefault(PreferenceKeyGenerator.getKey(118,
		   contexts,
		   30), DEFAULT_DEBUG);
		store.setDefault(PreferenceKeyGenerator.getKey(118,
		   contexts,
		   21), DEFAULT_DROP);	
	
		store.setDefault(PreferenceKeyGenerator.getKey(118,
		   contexts,
		   40), DEFAULT_LINKED_OPTIONS);
		store.setDefault(PreferenceKeyGenerator.getKey(118,
		   contexts,
		   104), DEFAULT_STATE_AREA);
		store.setDefault(PreferenceKeyGenerator.getKey(118,
		   contexts,
		   38), DEFAULT_SOURCE_FUNCTION);	
		
		store.setDefault(PreferenceKeyGenerator.getKey(118,
		   contexts,
		   73), DEFAULT_WATCH_TABLE);	
		store.setDefault(PreferenceKeyGenerator.getKey(118,
		   contexts,
		   42), DEFAULT_RETURN_TABLE);	
       
		store.setDefault(PreferenceKeyGenerator.getKey(118,
           contexts,
           90), DEFAULT_DATA_ACCESS);
		
	}
	
    /**
     * Determines the working directory
     */
    private static String getWorkingDir()
    {
    	// Joins the state location in the platform's own path form, the separator and DC_DIR; a
    	// state location L gives L/dc on Linux. Nothing here creates the directory.
    	StringBuffer buffer = new StringBuffer();
    	// The workingDir lies under the state location for the plug-in.
    	buffer.append(SUBuilderPlugin.getPlugin().getStateLocation().toOSString());
    	buffer.append(System.getProperty("file.separator") + DC_DIR); //$NON-NLS-1$
    	return buffer.toString();
    }
    
    
	/**
	 * Returns the code fragment stored for the given context
	 */
	public static String getCodeFragment(int codeType, int fragmentType, int actionType, String language)
	{
		// Builds a context of fragment type, optional action type and language, turning
		// fragmentType and actionType into their resource strings before use, then reads category
		// 127, option codeType. An actionType of -1 gives a two-entry context and any other value
		// three; a null language makes Hashtable.put throw NullPointerException.
		Hashtable codeFragPrefContext = new Hashtable(0);
		codeFragPrefContext.put(OptionResources.get(156),
		  OptionResources.get(fragmentType));
		if (actionType != -1) {  // -1 means the fragment has no action context
			codeFragPrefContext.put(OptionResources.get(157),
					   OptionResources.get(actionType)
					   );
		}
		codeFragPrefContext.put(OptionResources.get(143),
								language);
		return SUBuilderOptionsMgr.getMgr().getStringValue(127,
														   codeFragPrefContext,
														   codeType);
	}
	
	/**
	 * Builds its context the same way as getCodeFragment and writes the code under the same
	 * category 127 and option codeType; a change to one context build belongs in the other too.
	 */
	public static void setCodeFragment(int codeType, int fragmentType, int actionType, String language, String code)
	{
		Hashtable codeFragPrefContext = new Hashtable(0);
		codeFragPrefContext.put(OptionResources.get(156),
		  OptionResources.get(fragmentType));
		if (actionType != -1) {  // -1 means the fragment has no action context
			codeFragPrefContext.put(OptionResources.get(157),
					   OptionResources.get(actionType)
					   );
		}
		codeFragPrefContext.put(OptionResources.get(143),
								language);
		// Unlike the default helpers, this writes through SUBuilderOptionsMgr rather than to an
		// IPreferenceStore directly.
		SUBuilderOptionsMgr.getMgr().setValue(127, codeFragPrefContext,
														   codeType, code);
	}
}
