/*
 * Pairs an SWT Combo with a Vector of arbitrary objects kept index-aligned. The combo shows each
 * object's toString text while the Vector holds the object itself, so a selection index maps
 * straight back to the object. Every mutator here changes both lists at the same index, which
 * keeps that alignment; changing the Combo obtained from getCombo directly would break it.
 */
package com.ibm.etools.subuilder.view;

import java.util.Vector;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class ObjectCombo
{
    public static final String copyright = "(c) Copyright Example Vendor 2002.";

    private Vector data;
    private Combo combo;

    public ObjectCombo(Composite parent, int style)
    {
        combo = new Combo(parent, style);
        data = new Vector();
    }

    public void addSelectionListener(SelectionListener listener)
    {
        combo.addSelectionListener(listener );
    }

    public void add(Object item)
    {
        data.add(item);
        combo.add(item.toString());
    }
    
    public void add(Object item, int index)
    {
        data.add(index, item);
        combo.add(item.toString(), index);
    }

    public Object getObjItem(int index) {
        return data.get(index);
    }
    
    public Object[] getObjItems() {
        return data.toArray();
    }

    /**
     * Matches by equals on the stored objects, not by label, so two objects with the same text
     * stay distinct.
     */
    public int indexOf(Object item) {        
        return data.indexOf(item);
    }
    
    public int indexOf(Object item, int start) {
        return data.indexOf(item, start);
    }
    
    public void remove(int index) {
        data.remove(index);
        combo.remove(index);
    }

    public Object getSelectedItem()
    {
        int index = combo.getSelectionIndex();
        // -1 means nothing is selected, which yields null instead of an index error.
        if (index == -1) return null;        
        return data.elementAt(index);
    }
    
    public int getSelectionIndex()
    {
        return combo.getSelectionIndex();
    }

    public void remove(int start, int end) {
        // The range is inclusive and each removal shifts later items down, so removing at start
        // repeatedly works: start 2 and end 4 removes three items.
        for (int i=start; i<=end; i++) {
            data.remove(start);
        }
        combo.remove(start, end);
    }

    public void remove(Object item) {
    	// Found by equals in the Vector, then removed at that index from both lists.
    	remove(data.indexOf(item));
    }

	public void select(int index) {
		combo.select(index);
	}

	public void setItem(int index, Object item) {
        data.setElementAt(item, index);
        combo.setItem(index, item.toString());
    }

	public void setItems (Object[] items) {
		data.clear();
		combo.removeAll();
		// Both lists are cleared first and then rebuilt in array order, so index i in one matches
		// index i in the other.
		for (int i = 0; i < items.length; i++) {
			data.add(items[i]);
			combo.add(items[i].toString());
		}
	}
	
	public Combo getCombo() {
		return combo;
	}
}
