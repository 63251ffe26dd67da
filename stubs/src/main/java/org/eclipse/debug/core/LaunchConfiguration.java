/* Stand-in for the host's launch configuration, kept as a properties file: its type and each
   attribute with its kind (S string, B boolean, L list of lines). */
package org.eclipse.debug.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Keeps only string, boolean and list attributes in a properties file, where the host writes an
 * XML .launch file.
 */
class LaunchConfiguration implements ILaunchConfiguration {
	private static final String TYPE = "type"; //$NON-NLS-1$
	private static final String ATTR = "attr."; //$NON-NLS-1$

	final LaunchManager manager;
	final String name;
	final String typeId;
	final Map attributes;

	LaunchConfiguration(LaunchManager manager, String name, String typeId, Map attributes) {
		this.manager = manager;
		this.name = name;
		this.typeId = typeId;
		this.attributes = new TreeMap(attributes);
	}

	static CoreException error(String message, Throwable t) {
		return new CoreException(new Status(IStatus.ERROR, "org.eclipse.debug.core", 0, message, t)); //$NON-NLS-1$
	}

	static LaunchConfiguration load(LaunchManager manager, File file) throws CoreException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		} catch (IOException e) {
			throw error(e.getMessage(), e);
		}
		Map attributes = new TreeMap();
		for (Iterator i = p.stringPropertyNames().iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (!key.startsWith(ATTR))
				continue;
			String v = p.getProperty(key);
			Object value = v.substring(2);
			if (v.startsWith("B:")) //$NON-NLS-1$
				value = Boolean.valueOf(v.substring(2));
			else if (v.startsWith("L:")) //$NON-NLS-1$
				value = v.length() == 2 ? new ArrayList() : new ArrayList(Arrays.asList(v.substring(2).split("\n", -1))); //$NON-NLS-1$
			attributes.put(key.substring(ATTR.length()), value);
		}
		String fileName = file.getName();
		return new LaunchConfiguration(manager, fileName.substring(0, fileName.length() - LaunchManager.EXTENSION.length()),
				p.getProperty(TYPE), attributes);
	}

	String getTypeId() {
		return typeId;
	}

	public String getName() {
		return name;
	}

	public String getAttribute(String key, String defaultValue) {
		Object v = attributes.get(key);
		// An attribute of another kind gives the default here, where the host throws a
		// CoreException on the type mismatch; the boolean and list getters below do the same.
		return v instanceof String ? (String) v : defaultValue;
	}

	public boolean getAttribute(String key, boolean defaultValue) {
		Object v = attributes.get(key);
		return v instanceof Boolean ? ((Boolean) v).booleanValue() : defaultValue;
	}

	public List getAttribute(String key, List defaultValue) {
		Object v = attributes.get(key);
		return v instanceof List ? (List) v : defaultValue;
	}

	public Map getAttributes() {
		return new TreeMap(attributes);
	}

	public ILaunchConfigurationWorkingCopy getWorkingCopy() {
		return new WorkingCopy(this);
	}

	public String toString() {
		return name;
	}

	static class WorkingCopy extends LaunchConfiguration implements ILaunchConfigurationWorkingCopy {
		WorkingCopy(LaunchConfiguration original) {
			super(original.manager, original.name, original.typeId, original.attributes);
		}

		private void set(String key, Object value) {
			if (value == null)
				attributes.remove(key);
			else
				attributes.put(key, value);
		}

		public void setAttribute(String key, String value) {
			set(key, value);
		}

		public void setAttribute(String key, boolean value) {
			set(key, Boolean.valueOf(value));
		}

		public void setAttribute(String key, List value) {
			set(key, value == null ? null : new ArrayList(value));
		}

		/**
		 * Writes the configuration's file and gives the saved configuration.
		 */
		public ILaunchConfiguration doSave() throws CoreException {
			Properties p = new Properties();
			p.setProperty(TYPE, typeId);
			for (Iterator i = attributes.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				Object v = e.getValue();
				String text = v instanceof Boolean ? "B:" + v //$NON-NLS-1$
						: v instanceof List ? "L:" + String.join("\n", (List) v) : "S:" + v; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				p.setProperty(ATTR + e.getKey(), text);
			}
			File folder = LaunchManager.folder();
			folder.mkdirs();
			try (OutputStream out = new FileOutputStream(new File(folder, name + LaunchManager.EXTENSION))) {
				p.store(out, null);
			} catch (IOException e) {
				throw error(e.getMessage(), e);
			}
			// Notifies no launch configuration listeners, unlike the host's save.
			return new LaunchConfiguration(manager, name, typeId, attributes);
		}
	}
}
