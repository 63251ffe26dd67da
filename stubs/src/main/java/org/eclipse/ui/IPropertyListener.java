/* Stand-in for the host's part property listener. */
package org.eclipse.ui;

public interface IPropertyListener {
	public void propertyChanged(Object source, int propId);
}
