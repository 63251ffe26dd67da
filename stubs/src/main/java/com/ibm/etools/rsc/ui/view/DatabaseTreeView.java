/* Stand-in for the host IDE's database views (base of the data definition view and the DB servers
 * view): a JFace TreeViewer of databases > schemas > stored procedure folder / UDF folder > routines. */
package com.ibm.etools.rsc.ui.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

import com.ibm.etools.rdbschema.RDBDatabase;
import com.ibm.etools.rdbschema.RDBSchema;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.rlogic.RLUDF;
import com.ibm.etools.sqlmodel.providers.rdbschema.SPFolder;
import com.ibm.etools.sqlmodel.providers.rdbschema.UDFFolder;

/**
 * Shows a JFace tree whose roots come from the subclass's getDatabases, with schemas below each
 * database, a stored procedure folder and a UDF folder below each schema, and below each folder
 * the schema's routines of the matching type; folder nodes are made anew on each call but compare
 * equal by class and schema, and refresh reads the roots again.
 */
public abstract class DatabaseTreeView extends ViewPart {
	protected TreeViewer viewer;

	/** The databases shown at the top of the tree. */
	protected abstract Object[] getDatabases();

	public void createPartControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout());
		new Label(c, SWT.NONE).setText(getTitle());
		viewer = new TreeViewer(c, SWT.MULTI | SWT.BORDER);
		viewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new Labels());
		viewer.setInput(this);
	}

	public TreeViewer getResourceViewer() {
		return viewer;
	}

	/** Reads the databases again and updates the tree. */
	public void refresh() {
		if (viewer != null && !viewer.getControl().isDisposed())
			viewer.refresh();
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}

	private class ContentProvider implements ITreeContentProvider {
		public Object[] getElements(Object input) {
			return getDatabases();
		}

		public Object[] getChildren(Object parent) {
			if (parent instanceof RDBDatabase)
				return ((RDBDatabase) parent).getSchemata().toArray();
			if (parent instanceof RDBSchema)
				return new Object[] { new SPFolder((RDBSchema) parent), new UDFFolder((RDBSchema) parent) };
			if (parent instanceof SPFolder)
				return routines(((SPFolder) parent).getSchema(), RLStoredProcedure.class);
			if (parent instanceof UDFFolder)
				return routines(((UDFFolder) parent).getSchema(), RLUDF.class);
			return new Object[0];
		}

		private Object[] routines(RDBSchema schema, Class type) {
			List list = new ArrayList();
			for (Iterator i = schema.getRoutines().iterator(); i.hasNext();) {
				Object r = i.next();
				if (type.isInstance(r))
					list.add(r);
			}
			return list.toArray();
		}

		public Object getParent(Object element) {
			if (element instanceof RDBSchema)
				return ((RDBSchema) element).getDatabase();
			if (element instanceof SPFolder)
				return ((SPFolder) element).getSchema();
			if (element instanceof UDFFolder)
				return ((UDFFolder) element).getSchema();
			if (element instanceof RLStoredProcedure)
				return new SPFolder(((RLRoutine) element).getSchema());
			if (element instanceof RLUDF)
				return new UDFFolder(((RLRoutine) element).getSchema());
			return null;
		}

		public boolean hasChildren(Object element) {
			return !(element instanceof RLRoutine) && getChildren(element).length > 0;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}
	}

	private static class Labels extends LabelProvider {
		public String getText(Object element) {
			if (element instanceof RDBDatabase)
				return ((RDBDatabase) element).getName();
			if (element instanceof RDBSchema)
				return ((RDBSchema) element).getName();
			if (element instanceof SPFolder)
				return "Stored Procedures"; //$NON-NLS-1$
			if (element instanceof UDFFolder)
				return "User-Defined Functions"; //$NON-NLS-1$
			if (element instanceof RLRoutine)
				return ((RLRoutine) element).getName();
			return String.valueOf(element);
		}
	}
}
