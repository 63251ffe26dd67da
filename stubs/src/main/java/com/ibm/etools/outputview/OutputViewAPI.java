/* Stand-in for the host IDE's output view: one row per OutputItem (status, action, name) in a JFace
 * TableViewer, and a text area with the messages and results of the selected item. */
package com.ibm.etools.outputview;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

import com.ibm.db.uibeans.ProcedureCall;
import com.ibm.db2.tools.dev.dc.cm.obj.OptionsMgr;

public class OutputViewAPI {
	private static OutputViewAPI instance;

	private final List items = new ArrayList();
	private TableViewer viewer;
	private Text text;

	public static synchronized OutputViewAPI getInstance() {
		if (instance == null)
			instance = new OutputViewAPI();
		return instance;
	}

	/** Builds the view's controls in the given area of the window. */
	public void createControl(Composite parent) {
		SashForm sash = new SashForm(parent, SWT.HORIZONTAL);
		viewer = new TableViewer(sash, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		String[] titles = { "Status", "Action", "Name" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int[] widths = { 90, 100, 200 };
		for (int i = 0; i < titles.length; i++) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(titles[i]);
			column.setWidth(widths[i]);
		}
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new ItemLabelProvider());
		viewer.setInput(items);
		text = new Text(sash, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
		sash.setWeights(new int[] { 2, 3 });
		viewer.addSelectionChangedListener(e -> showSelected());
	}

	/** The items shown, in the order they were added. */
	public synchronized List getOutputItems() {
		return new ArrayList(items);
	}

	public synchronized OutputItem findOutputItem(String uniqueId, int actionCode) {
		for (int i = 0; i < items.size(); i++) {
			OutputItem item = (OutputItem) items.get(i);
			if (item.getActionCode() == actionCode && item.getUniqueId().equals(uniqueId))
				return item;
		}
		return null;
	}

	public void addOutputItem(OutputItem item, boolean select) {
		synchronized (this) {
			if (!items.contains(item))
				items.add(item);
		}
		update(item, select);
	}

	public void resetOutputItem(OutputItem item) {
		item.clear();
		update(item, true);
	}

	public void showMessage(OutputItem item, String message, boolean select) {
		item.append(message + "\n"); //$NON-NLS-1$
		addOutputItem(item, select);
	}

	public void showOutputContent(OutputItem item, ResultSet rs) throws SQLException {
		showOutputContent(item, rs, null);
	}

	public void showOutputContent(OutputItem item, ResultSet rs, Vector parameters) throws SQLException {
		StringBuffer sb = new StringBuffer();
		appendRows(sb, rs, maxRows());
		appendParameters(sb, parameters);
		item.append(sb.toString());
		addOutputItem(item, true);
	}

	public void showOutputContent(OutputItem item, ProcedureCall call) throws SQLException {
		showOutputContent(item, call, null);
	}

	/** Every result set of the call, then the parameter table. */
	public void showOutputContent(OutputItem item, ProcedureCall call, Vector parameters) throws SQLException {
		StringBuffer sb = new StringBuffer();
		Vector sets = call.getResultSets();
		for (int i = 0; i < sets.size(); i++)
			appendRows(sb, (ResultSet) sets.get(i), maxRows());
		appendParameters(sb, parameters);
		item.append(sb.toString());
		addOutputItem(item, true);
	}

	/** The Output preference: the most rows shown when rows are limited (category 76: 380 limit, 383 rows). */
	protected int maxRows() {
		OptionsMgr options = OptionsMgr.getInstance();
		if (options == null || !options.getBoolValue(76, 380))
			return -1;
		return options.getIntValue(76, 383);
	}

	void refresh(OutputItem item) {
		boolean known;
		synchronized (this) {
			known = items.contains(item);
		}
		if (known)
			update(item, false);
	}

	/** The result rows as lines of columns, at most maxRows of them (no limit when negative). */
	protected void appendRows(StringBuffer sb, ResultSet rs, int maxRows) throws SQLException {
		if (rs == null)
			return;
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		for (int i = 1; i <= n; i++)
			sb.append(i > 1 ? " | " : "").append(md.getColumnLabel(i)); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append('\n');
		int count = 0;
		while ((maxRows < 0 || count < maxRows) && rs.next()) {
			for (int i = 1; i <= n; i++)
				sb.append(i > 1 ? " | " : "").append(rs.getString(i)); //$NON-NLS-1$ //$NON-NLS-2$
			sb.append('\n');
			count++;
		}
	}

	/** The parameter table: rows of { name, value in, value out }. */
	protected void appendParameters(StringBuffer sb, Vector parameters) {
		if (parameters == null || parameters.isEmpty())
			return;
		sb.append("Name | Value in | Value out\n"); //$NON-NLS-1$
		for (int i = 0; i < parameters.size(); i++) {
			String[] row = (String[]) parameters.get(i);
			sb.append(row[0]).append(" | ").append(row[1]).append(" | ").append(row[2]).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void update(final OutputItem item, final boolean select) {
		if (viewer == null || viewer.getControl().isDisposed())
			return;
		Display display = viewer.getControl().getDisplay();
		Runnable r = () -> {
			if (viewer.getControl().isDisposed())
				return;
			viewer.refresh();
			if (select)
				viewer.setSelection(new StructuredSelection(item), true);
			showSelected();
		};
		if (Display.getCurrent() == display)
			r.run();
		else
			display.asyncExec(r);
	}

	private void showSelected() {
		Object sel = viewer.getStructuredSelection().getFirstElement();
		text.setText(sel instanceof OutputItem ? ((OutputItem) sel).getContent() : ""); //$NON-NLS-1$
	}

	static String statusText(int status) {
		switch (status) {
			case 1 : return "In progress"; //$NON-NLS-1$
			case 2 : return "Succeeded"; //$NON-NLS-1$
			case 4 : return "Failed"; //$NON-NLS-1$
		}
		return String.valueOf(status);
	}

	static String actionText(int action) {
		switch (action) {
			case 20 : return "Run"; //$NON-NLS-1$
			case 21 : return "Build"; //$NON-NLS-1$
			case 28 : return "Create"; //$NON-NLS-1$
			case 30 : return "View"; //$NON-NLS-1$
			case 31 : return "Edit"; //$NON-NLS-1$
			case 32 : return "Remove"; //$NON-NLS-1$
			case 33 : return "Drop"; //$NON-NLS-1$
			case 34 : return "Build for debug"; //$NON-NLS-1$
			case 35 : return "Debug"; //$NON-NLS-1$
		}
		return String.valueOf(action);
	}

	private static class ItemLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int column) {
			return null;
		}

		public String getColumnText(Object element, int column) {
			OutputItem item = (OutputItem) element;
			switch (column) {
				case 0 : return statusText(item.getStatus());
				case 1 : return actionText(item.getActionCode());
				default : return item.getName();
			}
		}
	}
}
