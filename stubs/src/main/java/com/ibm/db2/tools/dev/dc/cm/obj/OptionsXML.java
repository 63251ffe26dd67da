/* Stand-in for the routine-builder library's option files: the code fragment files (one per language and fragment) in the settings folder, written empty when missing. */
package com.ibm.db2.tools.dev.dc.cm.obj;

import com.ibm.db2.tools.dev.dc.cm.ComponentMgr;

import java.io.File;
import java.io.IOException;

public class OptionsXML {
	public static final String[] LANGUAGES = {"Java", "SQL"}; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String[] FRAGMENTS = {"header", "import", "method"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public static File getCodeFragmentFile(String language, String fragment) {
		StringBuffer dir = new StringBuffer();
		ComponentMgr.getInstance().getSettingsDir(dir);
		return new File(new File(dir.toString(), "codefragments"), language + "_" + fragment + ".txt"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public static void createDefaultCodeFragmentFiles() {
		for (int i = 0; i < LANGUAGES.length; i++)
			for (int j = 0; j < FRAGMENTS.length; j++) {
				File f = getCodeFragmentFile(LANGUAGES[i], FRAGMENTS[j]);
				try {
					f.getParentFile().mkdirs();
					f.createNewFile();
				} catch (IOException e) {
					System.err.println(e);
				}
			}
	}
}
