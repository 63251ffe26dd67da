/* Stand-in for the host's selection-driven action: a JFace Action that keeps the selection it is
   given and enables itself by updateSelection. */
package org.eclipse.ui.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public abstract class SelectionListenerAction extends Action implements ISelectionChangedListener {
	private IStructuredSelection selection = StructuredSelection.EMPTY;

	protected SelectionListenerAction(String text) {
		super(text);
	}

	public IStructuredSelection getStructuredSelection() {
		return selection;
	}

	/**
	 * Keeps the selection, then enables the action by updateSelection.
	 */
	public final void selectionChanged(IStructuredSelection selection) {
		this.selection = selection != null ? selection : StructuredSelection.EMPTY;
		setEnabled(updateSelection(this.selection));
	}

	public final void selectionChanged(SelectionChangedEvent event) {
		ISelection s = event.getSelection();
		selectionChanged(s instanceof IStructuredSelection ? (IStructuredSelection) s : StructuredSelection.EMPTY);
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		return true;
	}

	/**
	 * The selected elements that are not workspace resources.
	 */
	protected List getSelectedNonResources() {
		List list = new ArrayList();
		for (Iterator i = selection.iterator(); i.hasNext();) {
			Object o = i.next();
			if (!(o instanceof IResource))
				list.add(o);
		}
		return list;
	}
}
