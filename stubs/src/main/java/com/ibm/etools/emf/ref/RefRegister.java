/* Stand-in for the host's model layer: the registry of model packages by their URI (e.g. "RLogic.xmi"). */
package com.ibm.etools.emf.ref;

import java.util.HashMap;
import java.util.Map;

public class RefRegister {
	private static final Map packages = new HashMap();
	/** The model packages of the host, registered when first asked for. */
	private static final String[] KNOWN = { "com.ibm.etools.rdbschema.impl.RDBSchemaPackageImpl",
		"com.ibm.etools.rlogic.impl.RLogicPackageImpl" };
	private static boolean loaded;

	public static synchronized void register(String uri, RefPackage pkg) {
		packages.put(uri, pkg);
	}

	public static boolean isRegistered(String uri) {
		return getPackage(uri) != null;
	}

	public static RefPackage getPackage(String uri) {
		loadKnown();
		synchronized (RefRegister.class) {
			return (RefPackage) packages.get(uri);
		}
	}

	/** Loads the host's model packages, which register themselves. */
	public static void loadKnown() {
		synchronized (RefRegister.class) {
			if (loaded)
				return;
			loaded = true;
		}
		for (int i = 0; i < KNOWN.length; i++) {
			try {
				Class.forName(KNOWN[i]);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
	}
}
