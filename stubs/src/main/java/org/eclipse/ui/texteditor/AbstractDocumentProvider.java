/* Stand-in for the host's base document provider: one document and annotation model per
   connected element, made by the subclass; a change marks the element dirty, a save goes through
   the subclass's doSaveDocument and clears the mark. */
package org.eclipse.ui.texteditor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.source.IAnnotationModel;

public abstract class AbstractDocumentProvider implements IDocumentProvider {
	private final Map infos = new HashMap();
	private final ListenerList listeners = new ListenerList();

	protected abstract IDocument createDocument(Object element) throws CoreException;

	protected abstract IAnnotationModel createAnnotationModel(Object element) throws CoreException;

	protected abstract void doSaveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite)
			throws CoreException;

	private class ElementInfo implements IDocumentListener {
		final Object element;
		IDocument document;
		IAnnotationModel model;
		int count;
		boolean canBeSaved;

		ElementInfo(Object element) {
			this.element = element;
		}

		public void documentAboutToBeChanged(DocumentEvent event) {
		}

		public void documentChanged(DocumentEvent event) {
			if (!canBeSaved) {
				canBeSaved = true;
				fireElementDirtyStateChanged(element, true);
			}
		}
	}

	public void connect(Object element) throws CoreException {
		ElementInfo info = (ElementInfo) infos.get(element);
		if (info == null) {
			info = new ElementInfo(element);
			info.document = createDocument(element);
			info.model = createAnnotationModel(element);
			if (info.document != null)
				info.document.addDocumentListener(info);
			infos.put(element, info);
		}
		info.count++;
	}

	public void disconnect(Object element) {
		ElementInfo info = (ElementInfo) infos.get(element);
		if (info != null && --info.count == 0) {
			infos.remove(element);
			if (info.document != null)
				info.document.removeDocumentListener(info);
		}
	}

	public IDocument getDocument(Object element) {
		ElementInfo info = (ElementInfo) infos.get(element);
		return info != null ? info.document : null;
	}

	public IAnnotationModel getAnnotationModel(Object element) {
		ElementInfo info = (ElementInfo) infos.get(element);
		return info != null ? info.model : null;
	}

	public boolean canSaveDocument(Object element) {
		ElementInfo info = (ElementInfo) infos.get(element);
		return info != null && info.canBeSaved;
	}

	public void saveDocument(IProgressMonitor monitor, Object element, IDocument document, boolean overwrite) throws CoreException {
		// Saves whatever document is passed, where the host's provider throws a CoreException if
		// it is not the connected element's document.
		doSaveDocument(monitor, element, document, overwrite);
		ElementInfo info = (ElementInfo) infos.get(element);
		if (info != null && info.canBeSaved) {
			info.canBeSaved = false;
			fireElementDirtyStateChanged(element, false);
		}
	}

	/**
	 * Always false in this stub, while the host's base answers true and leaves writable elements
	 * to subclasses.
	 */
	public boolean isReadOnly(Object element) {
		return false;
	}

	public void addElementStateListener(IElementStateListener listener) {
		listeners.add(listener);
	}

	public void removeElementStateListener(IElementStateListener listener) {
		listeners.remove(listener);
	}

	protected void fireElementDirtyStateChanged(Object element, boolean isDirty) {
		Object[] all = listeners.getListeners();
		for (int i = 0; i < all.length; i++)
			((IElementStateListener) all[i]).elementDirtyStateChanged(element, isDirty);
	}

	protected void fireElementContentAboutToBeReplaced(Object element) {
		Object[] all = listeners.getListeners();
		for (int i = 0; i < all.length; i++)
			((IElementStateListener) all[i]).elementContentAboutToBeReplaced(element);
	}

	/**
	 * The element's content now matches its source again, so it is no longer dirty.
	 */
	protected void fireElementContentReplaced(Object element) {
		// Clears the dirty mark itself without sending elementDirtyStateChanged, where the host's
		// method only notifies and subclasses reset the mark.
		ElementInfo info = (ElementInfo) infos.get(element);
		if (info != null)
			info.canBeSaved = false;
		Object[] all = listeners.getListeners();
		for (int i = 0; i < all.length; i++)
			((IElementStateListener) all[i]).elementContentReplaced(element);
	}
}
