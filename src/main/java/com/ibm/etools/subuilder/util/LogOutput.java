/*
 * Turns CommonTrace tracing on and off from the SUBuilderOptionsMgr trace options and, while
 * tracing is on, sends System.err to the trace file. start reads the enable flag, the file name,
 * the replace flag and the filter string, configures CommonTrace, and opens the file for
 * appending. stop clears both CommonTrace settings that start may set and restores the saved
 * System.err. The static logfile and stderr fields carry the redirection from start to stop.
 */
package com.ibm.etools.subuilder.util;

import com.ibm.db2.tools.common.CommonTrace;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.preferences.SUBuilderOptionsMgr;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;

public class LogOutput {
  public static final String copyright =
    "Licensed Materials -- Property of Example Corp\n" + //$NON-NLS-1$
    "(c) Copyright Example Corp, 2002 - All rights reserved.\n" + //$NON-NLS-1$
    "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
  private LogOutput() {}
  
  //  ==================== data ====================
  
  protected static PrintStream logfile;
  // System.err as it was before start redirected it; stop puts it back
  protected static PrintStream stderr;

  //  ==================== public ====================

  /**
   * start trace, 
   */
  public static void start() {
	String fileName = null;
	// Everything below runs only when the trace option (80, 107) is set; otherwise start does
	// nothing.
	if (SUBuilderOptionsMgr.getMgr().getBoolValue(80, 107)) {
		fileName = SUBuilderOptionsMgr.getMgr().getStringValue(80, 108);
	    if ( SUBuilderOptionsMgr.getMgr().getBoolValue(80, 110) &&
	    	 (fileName != null) && (fileName.length() > 0) ) {
	      File outFile = new File(fileName);
	      // With the replace option set, the old file is deleted so the trace starts empty; the
	      // stream opened later appends, so without this the file keeps what earlier sessions
	      // wrote.
	      outFile.delete();
		}
		Vector filter = null;

	    CommonTrace.set(1);
	    try {
	      CommonTrace.setTraceFile(fileName);
	      String filterString = SUBuilderOptionsMgr.getMgr().getStringValue(80, 109);
	      if( (filterString != null) && (filterString.length() > 0) ) {
	      	filter = new Vector();
	      	// The filter string is split on whitespace, so "a.b c.d" becomes the two entries a.b
	      	// and c.d; only a non-empty filter is passed on and sets CommonTrace value 9 alongside
	      	// 1.
	      	StringTokenizer st = new StringTokenizer(filterString);
	      	while (st.hasMoreTokens()) {
	      	  filter.add(st.nextToken());
			}
			CommonTrace.setFilter(filter);
			CommonTrace.set(9);
	      }
	    }
	    catch(IOException ioe) {
	      // Clearing the name after the trace file could not be set skips the System.err
	      // redirection below.
	      fileName = "";
	    }
      
	    CommonTrace trace = CommonTrace.create("com.ibm.db2.tools.dev.dc.util", //$NON-NLS-1$
	                                           "LogOutput", //$NON-NLS-1$
	                                           "start()"); //$NON-NLS-1$
	    CommonTrace.write(trace, "TRACE_FILTER: " + filter); //$NON-NLS-1$
	    //  send everything to the traceFile
	    if(fileName != null && fileName.length() > 0) {
	      try {
	        // The stream appends to the file and flushes automatically, so System.err output
	        // reaches the file as it is written.
	        logfile = new PrintStream(new BufferedOutputStream(new FileOutputStream(fileName, true)), true);
	        stderr = System.err;
	        System.setErr(logfile);
	      }
	      catch(FileNotFoundException ioe) {
	    	SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, ioe.getMessage(), ioe);
	      }
	    }
	    if(CommonTrace.isTrace())
	      CommonTrace.exit(trace);
	}
  }

  /**
   * stop trace
   */
  public static void stop() {
    CommonTrace.clear(9);
    CommonTrace.clear(1);
    // The stream is closed, and System.err put back, only if start opened one. Resetting it to
    // null makes a second stop do nothing.
    if(logfile != null) {
      try {
        System.setErr(stderr);
        logfile.close();
        logfile = null;
      }
      catch(Exception e) {
		SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
      }
    }
  }

}
