/*
 * Builds an SWT composite with a single-selection parameter table and a column of five push
 * buttons, which edit in place the Vector that the bridge returns from getParameters. Each button
 * press goes to buttonPressed. It changes the Vector at the selected index, refreshes the viewer,
 * reselects a row and calls updateButtons. updateButtons also runs on every selection change and
 * enables Change, Remove and the move buttons to suit the selection. Subclasses decide through
 * hasMode whether a mode column appears. updateParms swaps routine and bridge and reloads an
 * existing table.
 */
package com.ibm.etools.subuilder.view.parameter;

import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.subuilder.SUBuilderPlugin;
import com.ibm.etools.subuilder.view.RoutineParameter;
import com.ibm.etools.subuilder.view.RoutineParameterUtil;

import java.util.Vector;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * The parameter table of a routine with the buttons Add, Change, Remove, Move up and Move down
 * (indexes 0 to 4 of the info pops and tool tips). It edits the parameters that the bridge holds.
 * createTable alone gives the table without buttons.
 */
public abstract class AParameterGUI {

	/**
	 * Indexes into buttons, infoPops and BUTTON_KEYS; buttonPressed and updateButtons compare
	 * against them, so their order must match BUTTON_KEYS.
	 */
	public static final int BTN_ADD = 0;
	public static final int BTN_CHANGE = 1;
	public static final int BTN_REMOVE = 2;
	public static final int BTN_MOVEUP = 3;
	public static final int BTN_MOVEDOWN = 4;
	private static final String[] BUTTON_KEYS = {"PARAM_BTN_ADD", "PARAM_BTN_CHANGE", //$NON-NLS-1$ //$NON-NLS-2$
		"PARAM_BTN_REMOVE", "PARAM_BTN_MOVEUP", "PARAM_BTN_MOVEDOWN"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	protected Composite parent;
	protected int style;
	protected RLRoutine routine;
	protected int os;
	protected String lang;
	/**
	 * The table's input is this bridge's Vector itself, so the changes buttonPressed makes to that
	 * Vector show after a refresh.
	 */
	protected RoutineParameterUtil bridge;

	protected Composite paramGUI;
	protected TableViewer table;
	/**
	 * Null until createGUI fills it; setInfoPop, setToolTip, setEnabled and updateButtons check
	 * for that.
	 */
	protected Button[] buttons = new Button[BUTTON_KEYS.length];
	/**
	 * Keeps help ids set before the buttons exist so that createGUI can apply them.
	 */
	protected String[] infoPops = new String[BUTTON_KEYS.length];

	protected AParameterGUI(Composite theParent, int theStyle, RLRoutine theRoutine, int theOS, String theLang,
			RoutineParameterUtil theBridge) {
		parent = theParent;
		style = theStyle;
		routine = theRoutine;
		os = theOS;
		lang = theLang;
		bridge = theBridge;
	}

	/**
	 * Whether the parameters have a mode (IN, OUT, INOUT).
	 */
	protected abstract boolean hasMode();

	/**
	 * The table on the left, the buttons in a column on the right.
	 */
	public void createGUI() {
		paramGUI = new Composite(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		paramGUI.setLayout(layout);
		// Must come before the lines below, which use the table field that createTable sets.
		createTable(paramGUI);
		table.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite buttonColumn = new Composite(paramGUI, SWT.NONE);
		buttonColumn.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		buttonColumn.setLayout(new GridLayout());
		for (int i = 0; i < buttons.length; i++) {
			// The anonymous listener needs a final copy of the loop index.
			final int index = i;
			buttons[i] = new Button(buttonColumn, SWT.PUSH);
			buttons[i].setText(SUBuilderPlugin.getString(BUTTON_KEYS[i]));
			buttons[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			buttons[i].addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					buttonPressed(index);
				}
			});
			if (infoPops[i] != null)
				WorkbenchHelp.setHelp(buttons[i], infoPops[i]);
		}
		table.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});
		// With no row selected, getSelectionIndex gives -1, so Change, Remove, Move up and Move
		// down start disabled.
		updateButtons();
	}

	/**
	 * The table of the parameters: name, mode (when they have one), type and comment.
	 */
	public void createTable(Composite p) {
		table = new TableViewer(p, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		Table t = table.getTable();
		t.setHeaderVisible(true);
		t.setLinesVisible(true);
		// Column order must match ParameterLabelProvider.getColumnText, which shifts indexes above
		// 0 by one when there is no mode.
		String[] keys = hasMode()
			? new String[] {"PARAM_COL_NAME", "PARAM_COL_MODE", "PARAM_COL_TYPE", "PARAM_COL_COMMENT"} //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			: new String[] {"PARAM_COL_NAME", "PARAM_COL_TYPE", "PARAM_COL_COMMENT"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (int i = 0; i < keys.length; i++) {
			TableColumn column = new TableColumn(t, SWT.LEFT);
			column.setText(SUBuilderPlugin.getString(keys[i]));
			column.setWidth(100);
		}
		table.setContentProvider(ArrayContentProvider.getInstance());
		table.setLabelProvider(new ParameterLabelProvider());
		table.setInput(bridge.getParameters());
	}

	public Composite getParamGUI() {
		return paramGUI;
	}

	public TableViewer getTable() {
		return table;
	}

	/**
	 * Shares the table's width among the columns, the type and comment columns getting more.
	 */
	public void resetColumnWidths() {
		Table t = table.getTable();
		int width = t.getClientArea().width;
		TableColumn[] columns = t.getColumns();
		// Before layout the client area can be 0 wide; the columns then keep their width of 100.
		if (width <= 0)
			return;
		// For example, a 400-pixel table with four columns gives 100, 60, 120 and 120; with three
		// columns it gives 120, 140 and 140.
		int[] weights = columns.length == 4 ? new int[] {25, 15, 30, 30} : new int[] {30, 35, 35};
		for (int i = 0; i < columns.length; i++)
			columns[i].setWidth(width * weights[i] / 100);
	}

	/**
	 * Takes a new routine and bridge (the wizard makes them anew when the schema changes) and
	 * shows the bridge's parameters.
	 */
	public void updateParms(RLRoutine theRoutine, int theOS, String theLang, RoutineParameterUtil theBridge) {
		routine = theRoutine;
		os = theOS;
		lang = theLang;
		bridge = theBridge;
		// Before createTable only the fields change; createTable later reads the new bridge.
		if (table != null) {
			table.setInput(bridge.getParameters());
			updateButtons();
		}
	}

	public void setInfoPop(int index, String id) {
		infoPops[index] = id;
		if (buttons[index] != null)
			WorkbenchHelp.setHelp(buttons[index], id);
	}

	public void setToolTip(int index, String text) {
		if (buttons[index] != null)
			buttons[index].setToolTipText(text);
	}

	protected int getSelectionIndex() {
		Object selected = ((IStructuredSelection) table.getSelection()).getFirstElement();
		// Gives -1 with no selection; indexOf finds the first element equal to the selected one.
		return selected == null ? -1 : bridge.getParameters().indexOf(selected);
	}

	protected void buttonPressed(int button) {
		Vector parms = bridge.getParameters();
		int index = getSelectionIndex();
		// selected is the row to select once the change is done.
		RoutineParameter selected = index < 0 ? null : (RoutineParameter) parms.get(index);
		if (button == BTN_ADD) {
			// The new parameter is added only if the dialog ends with OK.
			RoutineParameter parm = new RoutineParameter(newName(parms), RoutineParameter.IN,
				bridge.findType("INTEGER")); //$NON-NLS-1$
			if (openDialog(parm)) {
				parms.add(parm);
				selected = parm;
			}
		} else if (button == BTN_CHANGE && selected != null) {
			// The dialog writes straight into the parameter, so a cancel leaves it unchanged.
			openDialog(selected);
		} else if (button == BTN_REMOVE && selected != null) {
			parms.remove(index);
			// Selects the row that now holds the same index, or else the last row. For example,
			// removing index 2 of three leaves size 2, and min(2, 1) selects index 1.
			selected = parms.isEmpty() ? null : (RoutineParameter) parms.get(Math.min(index, parms.size() - 1));
		} else if (button == BTN_MOVEUP && index > 0) {
			// selected stays the same object, so the selection follows the moved row. For example,
			// index 2 in [A,B,C] gives [A,B], then [A,C,B].
			parms.add(index - 1, parms.remove(index));
		} else if (button == BTN_MOVEDOWN && index >= 0 && index < parms.size() - 1) {
			// After the remove, index+1 is at most the new size, so the insert is valid. For
			// example, index 0 in [A,B,C] gives [B,C], then [B,A,C].
			parms.add(index + 1, parms.remove(index));
		}
		table.refresh();
		// Passing true scrolls the table to reveal the selected row.
		table.setSelection(selected == null ? StructuredSelection.EMPTY : new StructuredSelection(selected), true);
		updateButtons();
	}

	protected boolean openDialog(RoutineParameter parm) {
		ParameterDialog dialog = new ParameterDialog(parent.getShell(), parm, bridge.getParameters(),
			bridge.getValidParamTypes(), hasMode());
		return dialog.open() == Window.OK;
	}

	/**
	 * P1, P2, ...: the first such name that no parameter has.
	 */
	protected String newName(Vector parms) {
		// Starts at size+1 and compares without case. With P1 and P2 it tries P3 first. With P3
		// and X it finds P3 taken and returns P4. At most size names can be taken, so the loop
		// ends.
		for (int n = parms.size() + 1;; n++) {
			String name = "P" + n; //$NON-NLS-1$
			boolean taken = false;
			for (int i = 0; i < parms.size() && !taken; i++)
				taken = name.equalsIgnoreCase(((RoutineParameter) parms.get(i)).getSqlName());
			if (!taken)
				return name;
		}
	}

	/**
	 * Enables or disables the table and its buttons.
	 */
	public void setEnabled(boolean enabled) {
		table.getTable().setEnabled(enabled);
		for (int i = 0; i < buttons.length; i++)
			if (buttons[i] != null)
				buttons[i].setEnabled(enabled);
		// When disabling, updateButtons returns at once and all buttons stay off. When enabling,
		// it turns off again the buttons that the selection does not allow.
		updateButtons();
	}

	protected void updateButtons() {
		// The Add button's enabled state stands for the whole GUI.
		if (buttons[0] == null || !buttons[0].isEnabled())
			return;
		int index = getSelectionIndex();
		int count = bridge.getParameters().size();
		buttons[BTN_CHANGE].setEnabled(index >= 0);
		buttons[BTN_REMOVE].setEnabled(index >= 0);
		buttons[BTN_MOVEUP].setEnabled(index > 0);
		// For example, with count 3, index 0 disables Move up and index 2 disables Move down.
		buttons[BTN_MOVEDOWN].setEnabled(index >= 0 && index < count - 1);
	}

	class ParameterLabelProvider extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			RoutineParameter p = (RoutineParameter) element;
			// Without a mode the columns are name, type and comment, so view indexes 1 and 2
			// become 2 and 3 and the branches below serve both layouts.
			if (!hasMode() && columnIndex > 0)
				columnIndex++;
			String text = null;
			if (columnIndex == 0)
				text = p.getSqlName();
			else if (columnIndex == 1) {
				// A mode that is not in MODES leaves text null, which shows as empty.
				for (int i = 0; i < ParameterDialog.MODES.length; i++)
					if (ParameterDialog.MODES[i] == p.getValueMode())
						text = ParameterDialog.MODE_NAMES[i];
			} else if (columnIndex == 2)
				text = p.getTypeString();
			else
				text = p.getComment();
			return text == null ? "" : text; //$NON-NLS-1$
		}
	}
}
