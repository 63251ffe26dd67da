/*
 * JFace table label provider for ColumnTableElement rows that supplies no images. For text, it
 * stamps its own isSample mode onto each element before asking it for the column's text, so the
 * same elements render differently under two providers.
 */
package com.ibm.etools.subuilder.mqudf.table;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ColumnTableLabelProvider extends LabelProvider implements ITableLabelProvider 
{
    public static final String copyright = "(c) Copyright Contoso Ltd. 2002.";

	public ColumnTableLabelProvider() {};
	public ColumnTableLabelProvider(boolean isSample)
	{
	    this.isSample = isSample;
	}
    public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
    
    public String getColumnText(Object element, int columnIndex) 
    {
		if (element != null)
		{
		    ((ColumnTableElement)element).setIsSample(isSample);
			return ((ColumnTableElement)element).getText(columnIndex);	
		}
		else
		{
			return "";
		}
    }
    private boolean isSample = false;
}
