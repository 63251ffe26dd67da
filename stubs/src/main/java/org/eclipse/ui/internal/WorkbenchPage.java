/* Stand-in for the host's workbench page: opens editors by id (the org.eclipse.ui.editors
   extensions of the known plug-in descriptors; an id that none declares, such as the Java editor
   of a host plug-in that is not here, gets the plain text editor) as tabs of the window's editor
   area, closes them (asking to save a modified one when told to save), and shows views. */
package org.eclipse.ui.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.PluginDescriptor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;

public class WorkbenchPage implements IWorkbenchPage {
	private final WorkbenchWindow window;
	private final List editors = new ArrayList();
	private final Map views = new LinkedHashMap();
	private IWorkbenchPart activePart;

	WorkbenchPage(WorkbenchWindow window) {
		this.window = window;
		CTabFolder folder = window.getEditorArea();
		folder.addCTabFolder2Listener(new CTabFolder2Adapter() {
			public void close(CTabFolderEvent event) {
				event.doit = false;
				closeEditor(((EditorReference) event.item.getData()).editor, true);
			}
		});
		folder.addListener(SWT.Selection, e -> {
			if (e.item != null && e.item.getData() instanceof EditorReference)
				activate(((EditorReference) e.item.getData()).editor);
		});
	}

	public IWorkbenchWindow getWorkbenchWindow() {
		return window;
	}

	public IWorkbenchPart getActivePart() {
		return activePart;
	}

	/**
	 * Brings an open editor with this id and an equal input to the front, or makes, initialises
	 * and shows a new one.
	 */
	public IEditorPart openEditor(IEditorInput input, String editorId) throws PartInitException {
		for (Iterator i = editors.iterator(); i.hasNext();) {
			EditorReference ref = (EditorReference) i.next();
			if (ref.id.equals(editorId) && input.equals(ref.editor.getEditorInput())) {
				activate(ref.editor);
				return ref.editor;
			}
		}
		IEditorPart editor;
		IConfigurationElement element = findElement("org.eclipse.ui.editors", "editor", editorId); //$NON-NLS-1$ //$NON-NLS-2$
		if (element == null) {
			editor = new TextEditor();
		} else {
			try {
				editor = (IEditorPart) element.createExecutableExtension("class"); //$NON-NLS-1$
			} catch (CoreException e) {
				throw new PartInitException(e.getStatus());
			}
		}
		editor.init(new PartSite(this), input);

		CTabFolder folder = window.getEditorArea();
		CTabItem item = new CTabItem(folder, SWT.CLOSE);
		Composite parent = new Composite(folder, SWT.NONE);
		parent.setLayout(new FillLayout());
		item.setControl(parent);
		EditorReference ref = new EditorReference(editorId, editor, item);
		item.setData(ref);
		editors.add(ref);
		editor.createPartControl(parent);
		ref.updateTitle();
		editor.addPropertyListener((source, propId) -> ref.updateTitle());
		track(parent, editor);
		activate(editor);
		return editor;
	}

	/**
	 * Closes the editor; with save set, a modified editor asks whether to save first (Cancel keeps
	 * it open).
	 */
	public boolean closeEditor(IEditorPart editor, boolean save) {
		EditorReference ref = reference(editor);
		if (ref == null)
			return false;
		if (save && editor.isDirty()) {
			MessageDialog dialog = new MessageDialog(window.getShell(),
					WorkbenchMessages.getString("EditorManager.saveResourceTitle"), null, //$NON-NLS-1$
					WorkbenchMessages.format("EditorManager.saveChangesQuestion", new Object[] { editor.getTitle() }), //$NON-NLS-1$
					MessageDialog.QUESTION,
					new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
			int answer = dialog.open();
			if (answer != 0 && answer != 1)
				return false;
			if (answer == 0)
				editor.doSave(new NullProgressMonitor());
		}
		editors.remove(ref);
		if (activePart == editor)
			activePart = null;
		editor.dispose();
		if (!ref.item.isDisposed()) {
			Control control = ref.item.getControl();
			ref.item.dispose();
			if (control != null)
				control.dispose();
		}
		return true;
	}

	public IEditorReference[] getEditorReferences() {
		return (IEditorReference[]) editors.toArray(new IEditorReference[editors.size()]);
	}

	/**
	 * The editor of the selected tab.
	 */
	public IEditorPart getActiveEditor() {
		CTabItem item = window.getEditorArea().getSelection();
		return item != null && item.getData() instanceof EditorReference ? ((EditorReference) item.getData()).editor : null;
	}

	/**
	 * Adds a view made by the start: initialises it with its site and makes its control in the
	 * parent (for example the window's view or output area).
	 */
	public void addView(String viewId, IViewPart view, Composite parent) throws PartInitException {
		view.init(new PartSite(this));
		Composite holder = new Composite(parent, SWT.NONE);
		holder.setLayout(new FillLayout());
		view.createPartControl(holder);
		track(holder, view);
		views.put(viewId, view);
		parent.layout();
	}

	public IViewPart findView(String viewId) {
		return (IViewPart) views.get(viewId);
	}

	/**
	 * Activates the view; one not added yet is made from the org.eclipse.ui.views extension that
	 * declares the id and put in the view area.
	 */
	public IViewPart showView(String viewId) throws PartInitException {
		IViewPart view = findView(viewId);
		if (view == null) {
			IConfigurationElement element = findElement("org.eclipse.ui.views", "view", viewId); //$NON-NLS-1$ //$NON-NLS-2$
			if (element == null)
				throw new PartInitException("No view " + viewId); //$NON-NLS-1$
			try {
				view = (IViewPart) element.createExecutableExtension("class"); //$NON-NLS-1$
			} catch (CoreException e) {
				throw new PartInitException(e.getStatus());
			}
			addView(viewId, view, window.getViewArea());
		}
		activate(view);
		return view;
	}

	/**
	 * As in the host, activating the part's control, or a mouse-down or menu-detect in it, makes the
	 * part the active part; the control clicked takes the focus, as a click gives it in the host.
	 */
	private void track(final Composite holder, final IWorkbenchPart part) {
		final Display display = holder.getDisplay();
		final Listener listener = e -> {
			if (contains(holder, e.widget)) {
				activePart = part;
				if (e.type != SWT.Activate)
					((Control) e.widget).setFocus();
			}
		};
		holder.addListener(SWT.Activate, listener);
		display.addFilter(SWT.MouseDown, listener);
		display.addFilter(SWT.MenuDetect, listener);
		holder.addListener(SWT.Dispose, e -> {
			display.removeFilter(SWT.MouseDown, listener);
			display.removeFilter(SWT.MenuDetect, listener);
		});
	}

	private static boolean contains(Composite holder, Widget widget) {
		for (Widget w = widget; w instanceof Control; w = ((Control) w).getParent())
			if (w == holder)
				return true;
		return false;
	}

	void activate(IWorkbenchPart part) {
		activePart = part;
		EditorReference ref = reference(part);
		if (ref != null && !ref.item.isDisposed())
			window.getEditorArea().setSelection(ref.item);
		part.setFocus();
	}

	void dispose() {
		IEditorReference[] refs = getEditorReferences();
		for (int i = 0; i < refs.length; i++)
			closeEditor(refs[i].getEditor(false), false);
		for (Iterator i = views.values().iterator(); i.hasNext();)
			((IViewPart) i.next()).dispose();
		views.clear();
	}

	private EditorReference reference(Object editor) {
		for (Iterator i = editors.iterator(); i.hasNext();) {
			EditorReference ref = (EditorReference) i.next();
			if (ref.editor == editor)
				return ref;
		}
		return null;
	}

	private static IConfigurationElement findElement(String point, String name, String id) {
		PluginDescriptor[] descriptors = PluginDescriptor.getPluginDescriptors();
		for (int d = 0; d < descriptors.length; d++) {
			IExtension[] extensions = descriptors[d].getExtensions();
			for (int x = 0; x < extensions.length; x++) {
				if (!point.equals(extensions[x].getExtensionPointUniqueIdentifier()))
					continue;
				IConfigurationElement[] elements = extensions[x].getConfigurationElements();
				for (int e = 0; e < elements.length; e++) {
					if (name.equals(elements[e].getName()) && id.equals(elements[e].getAttribute("id"))) //$NON-NLS-1$
						return elements[e];
				}
			}
		}
		return null;
	}

	private static class EditorReference implements IEditorReference {
		final String id;
		final IEditorPart editor;
		final CTabItem item;

		EditorReference(String id, IEditorPart editor, CTabItem item) {
			this.id = id;
			this.editor = editor;
			this.item = item;
		}

		public IEditorPart getEditor(boolean restore) {
			return editor;
		}

		void updateTitle() {
			if (!item.isDisposed()) {
				item.setText((editor.isDirty() ? "*" : "") + editor.getTitle()); //$NON-NLS-1$ //$NON-NLS-2$
				item.setToolTipText(editor.getEditorInput().getToolTipText());
			}
		}
	}
}
