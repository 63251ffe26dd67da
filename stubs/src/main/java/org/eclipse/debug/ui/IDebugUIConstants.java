/* Stand-in for the host's debug UI constants. */
package org.eclipse.debug.ui;

public interface IDebugUIConstants {
	public static final String ID_DEBUG_PERSPECTIVE = "org.eclipse.debug.ui.DebugPerspective"; //$NON-NLS-1$
	public static final String ATTR_TARGET_DEBUG_PERSPECTIVE = "org.eclipse.debug.ui.target_debug_perspective"; //$NON-NLS-1$
}
