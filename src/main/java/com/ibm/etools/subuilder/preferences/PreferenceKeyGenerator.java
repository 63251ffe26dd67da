/*
 * Builds preference key strings from an option id, optional attribute pairs and a name key.
 * Attribute names are sorted first, so equal Hashtable contents give the same key whatever the
 * hash iteration order.
 */
package com.ibm.etools.subuilder.preferences;

import com.ibm.db2.tools.dev.dc.mri.OptionResources;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PreferenceKeyGenerator {

	public static String getKey(int preferenceId, Hashtable attributes, int preferenceNameKey)
	{
		// The key is the prefix, the option text, "<", one "<name^value>" per attribute, ">", then
		// the name text. For example, {b=2, a=1} gives "<<a^1><b^2>>", and null attributes give
		// "<>".
		StringBuffer key = new StringBuffer("com.ibm.etools.subuilder");
		key.append(OptionResources.get(preferenceId));
		key.append("<");
		if (attributes != null)
		{
			Enumeration e = sortAttributeNames(attributes.keys());
			
			while (e.hasMoreElements())
			{
				Object name = e.nextElement();
				Object value = attributes.get(name);
				StringBuffer element = new StringBuffer(0);
				element.append("<");
				element.append(name.toString());
				element.append("^");
				element.append(value.toString());
				element.append(">");
				key.append(element);
			}
		}
		key.append(">");
		key.append(OptionResources.get(preferenceNameKey));
		return key.toString();
	}
	

	public static String getKey(int preferenceId, int preferenceNameKey)
	{
		 return getKey(preferenceId, null, preferenceNameKey);
	}
	
	private static Enumeration sortAttributeNames(Enumeration e)
	{
		Vector v = new Vector();
		
		while (e.hasMoreElements())
		{
			Object name = e.nextElement();
			
			int i = 0;
			
			// Insertion sort on toString order: i advances past every entry less than or equal to
			// the name, so equal names keep their arrival order.
			while (i < v.size() && v.get(i).toString().compareTo(name.toString()) <= 0)
			{
				i++;	
			}
				v.add(i, name);
		}
		
		return v.elements();
	}
}
