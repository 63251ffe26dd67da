/*
 * JFace table label provider that gives no images and passes column text through to
 * SummaryTableElement.getText; a null element yields an empty string.
 */
package com.ibm.etools.subuilder.mqudf.table;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class SummaryTableLabelProvider extends LabelProvider implements ITableLabelProvider 
{
    public static final String copyright = "(c) Copyright Contoso Ltd. 2002.";

    public Image getColumnImage(Object element, int columnIndex) 
    {
           return null;
    }

     public String getColumnText(Object element, int columnIndex) 
     {
        if (element != null)
            return ((SummaryTableElement)element).getText(columnIndex);
        else
            return "";
    }
}
