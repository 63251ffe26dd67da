/* Stand-in for the host IDE's data tools UI plug-in: the workbench, its own short texts and blank
 * images for its image keys. */
package com.ibm.etools.rsc.core.ui;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

import com.ibm.etools.rsc.RSCPlugin;

public class RSCCoreUIPlugin extends RSCPlugin {
	/** The host's own texts. */
	public static final Object[][] TEXTS = {
		{ "_UI_DIALOG_CONNECTION_TITLE", "New Connection" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "_UI_PAGE_CONNECTION", "Connection" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "_UI_PAGE_CONNECTION_DESC", "Enter the JDBC connection to the database." }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "_UI_LABEL_CONNECTION_NAME", "Connection name:" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "_UI_LABEL_URL", "Database URL:" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "_UI_LABEL_DRIVER", "JDBC driver class:" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "_UI_LABEL_USERID", "User ID:" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "_UI_LABEL_PASSWORD", "Password:" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "_UI_CONNECT_FAILED", "Could not connect: {0}" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "_UI_DELETE_TITLE", "Confirm Delete" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "_UI_DELETE_QUESTION", "Delete {0}?" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "_UI_YES_TO_ALL", "Yes to &All" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "_UI_SCHEMA_DIALOG_TITLE", "Select Schema" }, //$NON-NLS-1$ //$NON-NLS-2$
	};

	private static final ImageData BLANK = new ImageData(16, 16, 1,
			new PaletteData(new RGB[] { new RGB(255, 255, 255), new RGB(0, 0, 0) }));
	static {
		BLANK.transparentPixel = 0;
	}

	private final Map images = new HashMap();

	public RSCCoreUIPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	public static RSCCoreUIPlugin getRSCCoreUIPlugin() {
		return (RSCCoreUIPlugin) RSCPlugin.getRSCPlugin();
	}

	public static String getString(String key) {
		try {
			return getRSCCoreUIPlugin().getDescriptor().getResourceBundle().getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/** The host's own images are not here: each key gets a blank 16x16 image. */
	public ImageDescriptor getImageDescriptor(String key) {
		ImageDescriptor d = (ImageDescriptor) images.get(key);
		if (d == null) {
			d = ImageDescriptor.createFromImageDataProvider(zoom -> BLANK);
			images.put(key, d);
		}
		return d;
	}
}
