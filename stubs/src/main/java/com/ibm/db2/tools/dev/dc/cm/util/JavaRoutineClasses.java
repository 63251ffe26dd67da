/* Stand-in for the DB2 server's store of Java routine classes: the server stand-in (HSQLDB) calls a
   Java routine's static method, loading its class through the context class loader of the thread
   that opens the database or creates the routine, and only for classes that it is allowed to call.
   The classes are compiled into one folder (<workspace>/.database/classes); a new loader is made
   after each compile so a rebuilt class is the one the server takes. */
package com.ibm.db2.tools.dev.dc.cm.util;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;

public class JavaRoutineClasses {
	private static URLClassLoader loader;

	public static File getFolder() {
		return new File(new File(System.getProperty("subuilder.workspace", "workspace"), ".database"), "classes") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			.getAbsoluteFile();
	}

	/**
	 * Call before a connection to the server is opened (the server then loads the Java routines it
	 * holds) and before a Java routine is created: lets the current thread's class loader find the
	 * compiled classes and allows the server to call them.
	 */
	public static synchronized void prepare() {
		File folder = getFolder();
		if (loader == null || !folder.toURI().equals(toURI(loader.getURLs()[0])))
			renew();
		Thread thread = Thread.currentThread();
		if (thread.getContextClassLoader() != loader)
			thread.setContextClassLoader(loader);
		allowAll(folder, ""); //$NON-NLS-1$
	}

	/** A new loader for the folder, so classes compiled since are loaded anew. */
	public static synchronized void renew() {
		ClassLoader parent = JavaRoutineClasses.class.getClassLoader();
		try {
			loader = new URLClassLoader(new URL[] {getFolder().toURI().toURL()}, parent);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Thread.currentThread().setContextClassLoader(loader);
	}

	private static java.net.URI toURI(URL url) {
		try {
			return url.toURI();
		} catch (Exception e) {
			return null;
		}
	}

	private static void allowAll(File dir, String pkg) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			if (files[i].isDirectory())
				allowAll(files[i], pkg + name + "."); //$NON-NLS-1$
			else if (name.endsWith(".class") && name.indexOf('$') < 0) //$NON-NLS-1$
				allow(pkg + name.substring(0, name.length() - 6));
		}
	}

	/**
	 * Allows the server to call the static methods of the class. HSQLDB reads its list of callable
	 * classes (system property hsqldb.method_class_names) once, so a class compiled later is added
	 * to the list it keeps.
	 */
	public static void allow(String className) {
		try {
			Field f = Class.forName("org.hsqldb.persist.HsqlDatabaseProperties") //$NON-NLS-1$
				.getDeclaredField("accessibleJavaMethodNames"); //$NON-NLS-1$
			f.setAccessible(true);
			Object names = f.get(null);
			names.getClass().getMethod("add", new Class[] {Object.class}).invoke(names, new Object[] {className + ".*"}); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
