/*
 * Holds one routine parameter's column data for a table row, copied from a RoutineParameter at
 * construction, and returns text for each table column by index. The isSample flag, set by the
 * label provider before each lookup, switches column 2 between the sample value and the start
 * position and hides column 3.
 */
package com.ibm.etools.subuilder.mqudf.table;

import com.ibm.db2.tools.dev.dc.cm.model.ParameterType;
import com.ibm.etools.subuilder.view.RoutineParameter;

public class ColumnTableElement
{
    public static final String copyright = "(c) Copyright Contoso Ltd. 2002.";
    private String name; //sql column name
    private ParameterType type;
    private String startPosition;
    private String length; //mq column byte length
    private String value; //used with sample data
    private boolean isSample = false;
    
    public ColumnTableElement(RoutineParameter rp)
    {
        name = rp.getSqlName();
        type = rp.getDatatype();
        // Concatenating with an empty string stores the position and length as text, so these two
        // fields are never null.
        startPosition = "" + rp.getMqStartPosition();
        length = "" + rp.getMqLength();
    }
    
    public void addValue(String v)
    {
        value = v;
    }
    
    public void setIsSample(boolean b)
    {
        isSample = b;
    }
    
    public ParameterType getType()
    {
        return type;
    }
    
    /**
     * Column 0 is the name, 1 the SQL type name, 2 the sample value or the start position, and 3
     * the length only when not in sample mode; any other index or a null field gives the literal
     * text "null".
     */
    public String getText(int i)
    {
        if (i == 0 && name != null)
            return name;
        else if (i == 1 && type != null)
            return type.getSqlTypeName();
        else if (i == 2 && isSample && value != null)
            return value;
        else if (i == 2 && !isSample && startPosition != null)
            return startPosition;
        else if (i == 3 && !isSample && length != null)
            return length;
        else
            return "null";
    }
    

}
