/* Stand-in for the host's workbench window: a Shell with a view area on the left, the editor
   area (a CTabFolder) and an output area below it, and a File menu that saves or closes the
   active editor. */
package org.eclipse.ui.internal;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class WorkbenchWindow implements IWorkbenchWindow {
	private final Workbench workbench;
	private final Shell shell;
	private final Composite viewArea;
	private final Composite outputArea;
	private final CTabFolder editorArea;
	private final Menu menuBar;
	private final WorkbenchPage page;

	WorkbenchWindow(Workbench workbench) {
		this.workbench = workbench;
		shell = new Shell(workbench.getDisplay());
		shell.setLayout(new FillLayout());
		shell.setSize(1100, 750);
		SashForm main = new SashForm(shell, SWT.HORIZONTAL);
		viewArea = new Composite(main, SWT.NONE);
		viewArea.setLayout(new FillLayout(SWT.VERTICAL));
		SashForm right = new SashForm(main, SWT.VERTICAL);
		editorArea = new CTabFolder(right, SWT.BORDER | SWT.CLOSE);
		outputArea = new Composite(right, SWT.NONE);
		outputArea.setLayout(new FillLayout());
		main.setWeights(new int[] { 30, 70 });
		right.setWeights(new int[] { 65, 35 });

		menuBar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(menuBar);
		MenuItem file = new MenuItem(menuBar, SWT.CASCADE);
		file.setText(WorkbenchMessages.getString("Workbench.file")); //$NON-NLS-1$
		Menu fileMenu = new Menu(shell, SWT.DROP_DOWN);
		file.setMenu(fileMenu);
		MenuItem save = new MenuItem(fileMenu, SWT.PUSH);
		save.setText(WorkbenchMessages.getString("Workbench.save")); //$NON-NLS-1$
		save.setAccelerator(SWT.MOD1 | 'S');
		save.addListener(SWT.Selection, e -> {
			IEditorPart editor = getWorkbenchPage().getActiveEditor();
			if (editor != null && editor.isDirty())
				editor.doSave(new NullProgressMonitor());
		});
		MenuItem close = new MenuItem(fileMenu, SWT.PUSH);
		close.setText(WorkbenchMessages.getString("Workbench.close")); //$NON-NLS-1$
		close.setAccelerator(SWT.MOD1 | 'W');
		close.addListener(SWT.Selection, e -> {
			IEditorPart editor = getWorkbenchPage().getActiveEditor();
			if (editor != null)
				getWorkbenchPage().closeEditor(editor, true);
		});

		page = new WorkbenchPage(this);
		shell.addListener(SWT.Dispose, e -> page.dispose());
	}

	public void open() {
		shell.open();
	}

	public Shell getShell() {
		return shell;
	}

	public IWorkbench getWorkbench() {
		return workbench;
	}

	public IWorkbenchPage getActivePage() {
		return page;
	}

	public IWorkbenchPage[] getPages() {
		return new IWorkbenchPage[] { page };
	}

	public IPartService getPartService() {
		return page;
	}

	/** The page, for the start to add its views. */
	public WorkbenchPage getWorkbenchPage() {
		return page;
	}

	/** The left area where views go (a vertical FillLayout). */
	public Composite getViewArea() {
		return viewArea;
	}

	/** The area below the editors for the output view (a FillLayout). */
	public Composite getOutputArea() {
		return outputArea;
	}

	/** The editor area: one tab per open editor. */
	public CTabFolder getEditorArea() {
		return editorArea;
	}

	/** The window's menu bar (it holds the File menu); the start adds its menus here. */
	public Menu getMenuBar() {
		return menuBar;
	}
}
