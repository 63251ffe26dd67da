package com.ibm.etools.subuilder.mqudf.table;

public class SummaryTableElement
{
    public static final String copyright = "Licensed Materials -- Property of Contoso\n" +
	"(c) Copyright Contoso Ltd., 2001 - All rights reserved.\n" +
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.";
        
    /**
     * s1 must be non-null, or indexOf throws.
     */
    public SummaryTableElement(String s1, String s2)
    {
        //remove "&" from display name of column
        int i = s1.indexOf("&");
        if (i != -1)
        {
            // Only the first ampersand is handled. "Name (&N)" becomes "Name ", and "&Name"
            // becomes "Name". The i-1 > 0 test leaves "(&X)" at index 0 as "(X)".
            if (i+2 <= s1.length()-1 && s1.charAt(i+2) == ')' && i-1 > 0 && s1.charAt(i-1) == '(')
            {
	            //remove the whole parenthesized mnemonic, e.g. "(&X)"
				cs1 = s1.substring(0, i-1) + s1.substring(i+3, s1.length());
            }
            else
            {
            	//remove only the ampersand
				cs1 = s1.substring(0, i) + s1.substring(i+1, s1.length());
            }
        }
        else
            cs1 = s1;
        cs2 = s2;    
    }
    public String getText(int i)
    {
        if (i==0)
            return cs1;
        else if (i==1)
            return cs2;
        else 
            return "";
    }
    private String cs1;
    private String cs2;

}
