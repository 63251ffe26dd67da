/*
 * Stored-procedure creation wizard fixed to SQL, opened either with or without a starting schema.
 */
package com.ibm.etools.subuilder.view.sp;

import com.ibm.etools.rdbschema.RDBSchema;

public class SpCreateWizardSQL extends SpCreateWizard {

	
	public static final String copyright = "(c) Copyright Acme Software 2002."; 
	public SpCreateWizardSQL() {
		super(LANGUAGE_SQL);
	}
	
	public SpCreateWizardSQL(RDBSchema schema) {
		super(schema, LANGUAGE_SQL);
	}

}
