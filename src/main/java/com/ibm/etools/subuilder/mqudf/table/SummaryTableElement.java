/*
 * Stores a name/value pair for a two-column summary table, stripping a mnemonic ampersand from the
 * display name once, at construction. getText then returns the name for column 0, the value for
 * column 1 and an empty string otherwise.
 */
package com.ibm.etools.subuilder.mqudf.table;

public class SummaryTableElement
{
    public static final String copyright = "Licensed Materials -- Property of Contoso\n" +
	"(c) Copyright Contoso Ltd., 2001 - All rights reserved.\n" +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.";
        
    /**
     * displayName must be non-null, or indexOf throws.
     */
    public SummaryTableElement(String displayName, String value)
    {
        //remove "&" from display name of column
        int i = displayName.indexOf("&");
        if (i != -1)
        {
            // Only the first "&" is handled; the parenthesized form needs ')' two places after it
            // and '(' just before it. For example, "Name(&N)" has i=5, ')' at 7 and '(' at 4,
            // giving "Name". Since i-1 must exceed 0, a '(' at index 0 is not removed.
            if (i+2 <= displayName.length()-1 && displayName.charAt(i+2) == ')' && i-1 > 0 && displayName.charAt(i-1) == '(')
            {
	            //remove the whole parenthesized mnemonic, e.g. "(&X)"
				name = displayName.substring(0, i-1) + displayName.substring(i+3, displayName.length());
            }
            else
            {
            	//remove only the ampersand
				name = displayName.substring(0, i) + displayName.substring(i+1, displayName.length());
            }
        }
        else
            name = displayName;
        this.value = value;    
    }
    public String getText(int i)
    {
        if (i==0)
            return name;
        else if (i==1)
            return value;
        else 
            return "";
    }
    private String name;
    private String value;

}
