/* Stand-in for the host's workbench: one window on the display the start gives. */
package org.eclipse.ui.internal;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;

public class Workbench implements IWorkbench {
	private static Workbench instance;

	private final Display display;
	private final WorkbenchWindow window;

	/**
	 * Makes the workbench and its window (not yet open) on the display; PlatformUI.getWorkbench()
	 * gives it from now on.
	 */
	public static Workbench createWorkbench(Display display) {
		instance = new Workbench(display);
		return instance;
	}

	public static Workbench getInstance() {
		return instance;
	}

	private Workbench(Display display) {
		this.display = display;
		window = new WorkbenchWindow(this);
	}

	public Display getDisplay() {
		return display;
	}

	public IWorkbenchWindow getActiveWorkbenchWindow() {
		return window;
	}

	public IWorkbenchWindow[] getWorkbenchWindows() {
		return new IWorkbenchWindow[] { window };
	}

	/**
	 * The one window, with its areas for the start to fill.
	 */
	public WorkbenchWindow getWorkbenchWindow() {
		return window;
	}
}
