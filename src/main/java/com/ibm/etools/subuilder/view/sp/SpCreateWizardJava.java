/*
 * Stored-procedure creation wizard fixed to Java, opened either with or without a starting schema.
 */
package com.ibm.etools.subuilder.view.sp;

import com.ibm.etools.rdbschema.RDBSchema;

public class SpCreateWizardJava extends SpCreateWizard {

	
	public static final String copyright = "(c) Copyright Acme Software 2002."; 
	public SpCreateWizardJava() {
		super(LANGUAGE_JAVA);
	}
	
	public SpCreateWizardJava(RDBSchema schema) {
		super(schema, LANGUAGE_JAVA);
	}

}
