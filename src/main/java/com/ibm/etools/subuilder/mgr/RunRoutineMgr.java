package com.ibm.etools.subuilder.mgr;

import com.ibm.db.uibeans.ProcedureCall;
import com.ibm.db.uibeans.Select;
import com.ibm.db2.tools.dev.dc.cm.mgr.OutputViewMgr;
import com.ibm.db2.tools.dev.dc.cm.model.ModelTracker;
import com.ibm.db2.tools.dev.dc.cm.util.RoutineBuilder;
import com.ibm.db2.tools.dev.dc.svc.util.ConService;
import com.ibm.db2.tools.dev.dc.util.message.DCMsg;
import com.ibm.etools.rlogic.RLDBConnection;
import com.ibm.etools.rlogic.RLFunction;
import com.ibm.etools.rlogic.RLParameter;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import java.sql.Connection;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Runs routines on their connection and keeps the values of their input parameters (the run
 * settings). Results and errors go to the registered output view manager.
 */
public class RunRoutineMgr {

	private static RunRoutineMgr inst;

	public static RunRoutineMgr getInstance() {
		if (inst == null)
			inst = new RunRoutineMgr();
		return inst;
	}

	/**
	 * RUN_SETTINGS opens the settings dialog. RUN runs the routine; when an input parameter has no
	 * value yet the settings dialog opens first, and Cancel there runs nothing.
	 */
	public void showView(Shell shell, String action, RLRoutine routine) {
		if ("RUN_SETTINGS".equals(action)) { //$NON-NLS-1$
			openSettings(shell, routine);
		} else if ("RUN".equals(action)) { //$NON-NLS-1$
			if (!hasValues(routine) && !openSettings(shell, routine))
				return;
			run(routine);
		}
	}

	/**
	 * Returns true when OK was pressed; the values are then the parameters' run values.
	 */
	protected boolean openSettings(Shell shell, RLRoutine routine) {
		return new RunSettingsDialog(shell, routine).open() == Dialog.OK;
	}

	protected boolean hasValues(RLRoutine routine) {
		for (Iterator it = routine.getParms().iterator(); it.hasNext();) {
			RLParameter parm = (RLParameter) it.next();
			if (isInput(parm) && ModelTracker.getParmValue(parm).getInString() == null)
				return false;
		}
		return true;
	}

	protected static boolean isInput(RLParameter parm) {
		return parm.getValueMode() == RLParameter.IN || parm.getValueMode() == RLParameter.INOUT;
	}

	/**
	 * A procedure runs as a CALL, a scalar function in VALUES, a table function in a SELECT
	 * from TABLE; every parameter is a marker bound to its run value.
	 */
	protected void run(RLRoutine routine) {
		OutputViewMgr out = OutputViewMgr.getInstance();
		out.startNewTask(routine, routine.getName(), "RUN"); //$NON-NLS-1$
		RLDBConnection rlcon = routine.getSchema().getDatabase().getRlCon();
		StringBuffer markers = new StringBuffer();
		for (int i = 0; i < routine.getParms().size(); i++)
			markers.append(i == 0 ? "?" : ", ?"); //$NON-NLS-1$ //$NON-NLS-2$
		String call = routine.getSchema().getName() + "." + routine.getName() + "(" + markers + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Connection con = null;
		Select select = null;
		try {
			con = ConService.holdSharedConnection(rlcon);
			if (routine instanceof RLStoredProcedure)
				select = new ProcedureCall(con, "CALL " + call); //$NON-NLS-1$
			else if (((RLFunction) routine).getRtnTable() != null)
				select = new Select(con, "SELECT * FROM TABLE(" + call + ")"); //$NON-NLS-1$ //$NON-NLS-2$
			else
				select = new Select(con, "VALUES " + call); //$NON-NLS-1$
			for (Iterator it = routine.getParms().iterator(); it.hasNext();) {
				RLParameter parm = (RLParameter) it.next();
				select.addParameter(parm.getName(), parm.getValueMode(),
					isInput(parm) ? ModelTracker.getParmValue(parm).getInString() : null);
			}
			select.execute();
			out.showMessages(new DCMsg(routine, "RUN", RoutineBuilder.SUCCEEDED, select.getCommand())); //$NON-NLS-1$
			out.showResultsAndParameters(select instanceof ProcedureCall ? select : (Object) select.getResultSet(), routine, "RUN"); //$NON-NLS-1$
		} catch (Exception e) {
			if (con != null)
				ConService.checkException(e, rlcon, con);
			out.showMessages(new DCMsg(routine, "RUN", RoutineBuilder.FAILED, e.getMessage())); //$NON-NLS-1$
		} finally {
			if (select != null)
				select.close();
			if (con != null)
				ConService.releaseConnection(rlcon, con);
		}
	}

	/**
	 * One value field per input and input/output parameter. OK keeps the values as the
	 * parameters' run values; Cancel keeps the old ones.
	 */
	protected static class RunSettingsDialog extends Dialog {
		protected RLRoutine routine;
		protected Vector parms = new Vector();
		protected Vector fields = new Vector();

		public RunSettingsDialog(Shell shell, RLRoutine routine) {
			super(shell);
			this.routine = routine;
		}

		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText(SUBuilderPlugin.getString("RUNSETTINGS_TITLE", new Object[] {routine.getName()})); //$NON-NLS-1$
		}

		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			composite.setLayout(new GridLayout(2, false));
			for (Iterator it = routine.getParms().iterator(); it.hasNext();) {
				RLParameter parm = (RLParameter) it.next();
				if (!isInput(parm))
					continue;
				Label label = new Label(composite, SWT.NONE);
				label.setText(parm.getName() + (parm.getType() == null ? "" : " " + parm.getType().getRenderedString())); //$NON-NLS-1$ //$NON-NLS-2$
				Text text = new Text(composite, SWT.BORDER | SWT.SINGLE);
				GridData gd = new GridData(GridData.FILL_HORIZONTAL);
				gd.widthHint = 200;
				text.setLayoutData(gd);
				String value = ModelTracker.getParmValue(parm).getInString();
				text.setText(value == null ? "" : value); //$NON-NLS-1$
				parms.add(parm);
				fields.add(text);
			}
			return composite;
		}

		protected void okPressed() {
			for (int i = 0; i < parms.size(); i++)
				ModelTracker.getParmValue((RLParameter) parms.get(i)).setInString(((Text) fields.get(i)).getText());
			super.okPressed();
		}
	}
}
