/*
 * Holds one fixed build-level string and offers it through two static accessors.
 */
package com.ibm.etools.subuilder.actions;

public class BuildInfo
{

public static final String copyright = "Licensed Materials -- Property of Northwind Systems\n"  //$NON-NLS-1$
					 + "(c) Copyright Northwind Systems, 2001,2002\n" //$NON-NLS-1$
					 + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

   public static final String fgBuildLevel = "20030423_0853-WB203-AD-V50D-PTF"; //$NON-NLS-1$
   public static String level() { return(fgBuildLevel); }

   /**
    * Returns the same constant as level(), so the two accessors always agree.
    */
   public static String getWSABuildLevel() { return(fgBuildLevel); }
   

}
