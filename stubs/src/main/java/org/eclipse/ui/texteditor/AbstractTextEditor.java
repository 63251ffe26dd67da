/* Stand-in for the host's text editor: a jface.text SourceViewer (with a vertical ruler) on the
   document provider's document of the input, a dirty mark that follows the provider, Save
   through the provider, read-only where isEditable() says so, and the actions set on it (the
   ruler's context menu and double-click use them). */
package org.eclipse.ui.texteditor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.jface.text.source.VerticalRuler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.part.EditorPart;

public abstract class AbstractTextEditor extends EditorPart implements ITextEditor {
	private IDocumentProvider provider;
	private SourceViewerConfiguration configuration;
	private SourceViewer viewer;
	private VerticalRuler ruler;
	private final Map actions = new HashMap();
	/**
	 * Reacts only to dirty-state and content-replaced events, firing PROP_DIRTY; Eclipse's
	 * listener interface also reports moved and deleted elements, which this stub's interface
	 * lacks.
	 */
	private final IElementStateListener stateListener = new IElementStateListener() {
		public void elementDirtyStateChanged(Object element, boolean isDirty) {
			if (element.equals(getEditorInput()))
				firePropertyChange(PROP_DIRTY);
		}

		public void elementContentAboutToBeReplaced(Object element) {
		}

		public void elementContentReplaced(Object element) {
			if (element.equals(getEditorInput()))
				firePropertyChange(PROP_DIRTY);
		}
	};

	protected void setDocumentProvider(IDocumentProvider provider) {
		this.provider = provider;
	}

	public IDocumentProvider getDocumentProvider() {
		return provider;
	}

	protected void setSourceViewerConfiguration(SourceViewerConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Connects the input to the document provider.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		try {
			provider.connect(input);
		} catch (CoreException e) {
			throw new PartInitException(e.getStatus());
		}
		provider.addElementStateListener(stateListener);
		setTitle(input.getName());
	}

	public void createPartControl(Composite parent) {
		ruler = new VerticalRuler(12);
		viewer = new SourceViewer(parent, ruler, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		if (configuration != null)
			viewer.configure(configuration);
		viewer.getTextWidget().setFont(JFaceResources.getTextFont());
		viewer.setDocument(provider.getDocument(getEditorInput()), provider.getAnnotationModel(getEditorInput()));
		viewer.setEditable(isEditable());
		createActions();

		MenuManager rulerMenu = new MenuManager();
		rulerMenu.setRemoveAllWhenShown(true);
		rulerMenu.addMenuListener(menu -> rulerContextMenuAboutToShow(menu));
		ruler.getControl().setMenu(rulerMenu.createContextMenu(ruler.getControl()));
		ruler.getControl().addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				IAction action = getAction("RulerDoubleClick"); //$NON-NLS-1$
				if (action != null)
					action.run();
			}
		});
	}

	public void setFocus() {
		if (viewer != null && !viewer.getTextWidget().isDisposed())
			viewer.getTextWidget().setFocus();
	}

	public boolean isDirty() {
		return provider != null && provider.canSaveDocument(getEditorInput());
	}

	public boolean isEditable() {
		return provider == null || !provider.isReadOnly(getEditorInput());
	}

	/**
	 * Saves the input's document through the provider; a failure is shown.
	 */
	public void doSave(IProgressMonitor monitor) {
		try {
			provider.saveDocument(monitor, getEditorInput(), provider.getDocument(getEditorInput()), false);
		} catch (CoreException e) {
			ErrorDialog.openError(getSite().getShell(), WorkbenchMessages.getString("EditorManager.saveFailed"), null, e.getStatus()); //$NON-NLS-1$
		}
	}

	/**
	 * Closes the editor once the current event is done.
	 */
	public void close(final boolean save) {
		getSite().getShell().getDisplay().asyncExec(() -> getSite().getPage().closeEditor(this, save));
	}

	public void dispose() {
		if (provider != null && getEditorInput() != null) {
			provider.removeElementStateListener(stateListener);
			provider.disconnect(getEditorInput());
		}
		super.dispose();
	}

	/**
	 * Empty in this stub, so no actions exist until a subclass sets them; Eclipse's
	 * AbstractTextEditor creates its standard text actions here, such as cut, copy, paste, undo
	 * and redo.
	 */
	protected void createActions() {
	}

	public void setAction(String actionId, IAction action) {
		if (action == null)
			actions.remove(actionId);
		else
			actions.put(actionId, action);
	}

	public IAction getAction(String actionId) {
		return (IAction) actions.get(actionId);
	}

	/**
	 * Empty in this stub, unlike Eclipse, which adds the editor's standard ruler menu groups and
	 * actions here; a subclass must add a group itself before addAction appends to it.
	 */
	protected void rulerContextMenuAboutToShow(IMenuManager menu) {
	}

	protected void addAction(IMenuManager menu, String group, String actionId) {
		IAction action = getAction(actionId);
		if (action != null)
			menu.appendToGroup(group, action);
	}

	/**
	 * The ruler as IVerticalRulerInfo (the line of the last mouse click on it).
	 */
	public <T> T getAdapter(Class<T> adapter) {
		// Only the ruler is adapted here; Eclipse's editor also answers other adapters, such as
		// its find/replace and text operation targets.
		if (adapter == IVerticalRulerInfo.class)
			return adapter.cast(ruler);
		return super.getAdapter(adapter);
	}
}
