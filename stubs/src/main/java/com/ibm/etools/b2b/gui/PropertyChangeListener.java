/* Stand-in for the host IDE's editor property listener: plain, it lets the editor register it. */
package com.ibm.etools.b2b.gui;

import org.eclipse.ui.IPropertyListener;

public class PropertyChangeListener implements IPropertyListener {
	public void propertyChanged(Object source, int propId) {
	}
}
