/* Stand-in for the host IDE's data definition view: the databases saved in the workspace (their
 * .dbxmi files, loaded through the model's resource set), shown again when workspace files change. */
package com.ibm.etools.rsc.ui.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.sqlmodel.SQLModelPlugin;

/**
 * Lists as tree roots the RDBDatabase objects in the workspace's .dbxmi files, walking folders
 * whose names do not start with a dot and loading each file through SQLModelPlugin's resource set;
 * after each post-change workspace event it refreshes the tree on the display thread.
 */
public class DBAResourceNavigator extends DatabaseTreeView implements IResourceChangeListener {
	public static final String ID = "com.ibm.etools.rsc.ui.view.DBAResourceNavigator"; //$NON-NLS-1$

	public void createPartControl(Composite parent) {
		setTitle("Data Definition"); //$NON-NLS-1$
		super.createPartControl(parent);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	}

	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		super.dispose();
	}

	public void resourceChanged(IResourceChangeEvent event) {
		if (viewer == null || viewer.getControl().isDisposed())
			return;
		Display display = viewer.getControl().getDisplay();
		if (Display.getCurrent() == display)
			refresh();
		else
			display.asyncExec(this::refresh);
	}

	protected Object[] getDatabases() {
		return getWorkspaceDatabases().toArray();
	}

	/** The databases of the .dbxmi files in the workspace. */
	public static List getWorkspaceDatabases() {
		List files = new ArrayList();
		collect(ResourcesPlugin.getWorkspace().getRoot(), files);
		List dbs = new ArrayList();
		for (Iterator i = files.iterator(); i.hasNext();) {
			IFile file = (IFile) i.next();
			try {
				Resource res = SQLModelPlugin.getResourceSet().load(file.getFullPath().toString().substring(1));
				for (Iterator o = ((List) res.getExtent()).iterator(); o.hasNext();) {
					Object obj = o.next();
					if (obj instanceof RDBDatabase)
						dbs.add(obj);
				}
			} catch (Exception e) {
				System.err.println("Cannot load " + file.getFullPath() + ": " + e); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return dbs;
	}

	private static void collect(IContainer container, List files) {
		IResource[] members;
		try {
			members = container.members();
		} catch (CoreException e) {
			return;
		}
		for (int i = 0; i < members.length; i++) {
			if (members[i] instanceof IContainer && !members[i].getName().startsWith(".")) //$NON-NLS-1$
				collect((IContainer) members[i], files);
			else if (members[i] instanceof IFile && "dbxmi".equals(members[i].getFileExtension())) //$NON-NLS-1$
				files.add(members[i]);
		}
	}
}
