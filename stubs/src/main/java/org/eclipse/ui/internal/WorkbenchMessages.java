/* Stand-in for the host workbench's own short texts. */
package org.eclipse.ui.internal;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class WorkbenchMessages {
	private static final Map texts = new HashMap();
	static {
		texts.put("PropertyDialog.messageTitle", "Property Pages"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("PropertyDialog.noPropertyMessage", "No property pages for {0}."); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("PropertyDialog.propertyMessage", "Properties for {0}"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("ResourceInfoPage.title", "Info"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("ResourceInfoPage.path", "Path:"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("ResourceInfoPage.location", "Location:"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("ResourceInfoPage.size", "Size:"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("ResourceInfoPage.bytes", "{0} bytes"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("ResourceInfoPage.lastModified", "Last modified:"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("Workbench.file", "&File"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("Workbench.save", "&Save\tCtrl+S"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("Workbench.close", "&Close\tCtrl+W"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("EditorManager.saveResourceTitle", "Save Resource"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("EditorManager.saveChangesQuestion", "''{0}'' has been modified. Save changes?"); //$NON-NLS-1$ //$NON-NLS-2$
		texts.put("EditorManager.saveFailed", "Save Failed"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private WorkbenchMessages() {
	}

	public static String getString(String key) {
		String text = (String) texts.get(key);
		return text != null ? text : "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String format(String key, Object[] args) {
		return MessageFormat.format(getString(key), args);
	}
}
