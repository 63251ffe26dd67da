package com.ibm.etools.subuilder.editor;

import com.ibm.debug.spd.SPDUtils;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Runs the debugged routine to the ruler line that was clicked last:
 * the line is handed to the routine debugger.
 */
public class RunToLineRulerAction extends Action {

	protected ITextEditor editor;

	public RunToLineRulerAction(ITextEditor editor) {
		super(SUBuilderPlugin.getString("EDITOR_RULER_RUN_TO_LINE")); //$NON-NLS-1$
		this.editor = editor;
	}

	public void run() {
		IVerticalRulerInfo ruler = (IVerticalRulerInfo) editor.getAdapter(IVerticalRulerInfo.class);
		if (ruler != null && ruler.getLineOfLastMouseButtonActivity() >= 0)
			SPDUtils.logText("RunToLine " + editor.getEditorInput().getName() + ":" + (ruler.getLineOfLastMouseButtonActivity() + 1)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
