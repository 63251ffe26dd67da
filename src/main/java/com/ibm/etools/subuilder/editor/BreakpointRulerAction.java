package com.ibm.etools.subuilder.editor;

import com.ibm.debug.spd.SPDUtils;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Adds a breakpoint at the ruler line that was clicked last:
 * the line is handed to the routine debugger.
 */
public class BreakpointRulerAction extends Action {

	protected ITextEditor editor;

	public BreakpointRulerAction(ITextEditor editor) {
		super(SUBuilderPlugin.getString("EDITOR_RULER_ADD_BREAKPOINT")); //$NON-NLS-1$
		this.editor = editor;
	}

	public void run() {
		IVerticalRulerInfo ruler = (IVerticalRulerInfo) editor.getAdapter(IVerticalRulerInfo.class);
		if (ruler != null && ruler.getLineOfLastMouseButtonActivity() >= 0)
			SPDUtils.logText("AddLineBreakpoint " + editor.getEditorInput().getName() + ":" + (ruler.getLineOfLastMouseButtonActivity() + 1)); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
