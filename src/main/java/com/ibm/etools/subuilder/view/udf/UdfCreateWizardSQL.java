package com.ibm.etools.subuilder.view.udf;

import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.subuilder.view.SpUdfCreateWizard;

/**
 * Fixes the language to SQL; the no-argument form adds only the name page, while the schema form
 * builds every page.
 */
public class UdfCreateWizardSQL extends UdfCreateWizard {

	public static final String copyright = "(c) Copyright Example Vendor 2002.";
	/**
	 * 
	 * Constructor for UdfCreateWizardSQL.
	 */
	public UdfCreateWizardSQL()
	{
		super(SpUdfCreateWizard.LANGUAGE_SQL);
	}

	/**
	 * 
	 * @param schema the schema the new UDF is created in
	 */
	public UdfCreateWizardSQL(RDBSchema schema)
	{
		super(schema, SpUdfCreateWizard.LANGUAGE_SQL);
	}
}
