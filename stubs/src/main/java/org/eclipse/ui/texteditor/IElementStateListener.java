/* Stand-in for the host's listener to the state of a provider's elements. */
package org.eclipse.ui.texteditor;

public interface IElementStateListener {
	public void elementDirtyStateChanged(Object element, boolean isDirty);
	public void elementContentAboutToBeReplaced(Object element);
	public void elementContentReplaced(Object element);
}
