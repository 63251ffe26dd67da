/* Stand-in for the routine-builder library's UDF wizard type: its pages, its statement and the function it creates. */
package com.ibm.db2.tools.dev.dc.cm.view.udf;

import com.ibm.etools.rlogic.RLUDF;

public interface IUdfCreateWizard {
	Object getNamePage();

	/** The return type page, which writes the return type or table into the function. */
	Object getReturnTypePage();

	/** The options page (IUdfCreateOption), or null before it is made. */
	Object getOptionsPage();

	Object getSummaryPage();

	Object getParametersPage();

	Object getTemplatePage();

	RLUDF getUDF();

	String getDml(int index);

	String getDml(int index, String dml);

	void setDml(String dml);

	void setTitle(String title);

	boolean isCancel();
}
