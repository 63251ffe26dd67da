/* Stand-in for the host's plug-in registry: a descriptor read from a plug-in's plugin.xml, with its
   extensions, its resource bundle (plugin.properties beside it) and its install URL (the folder of
   plugin.xml). Every descriptor made is kept, so the workbench can find the extensions it needs. */
package org.eclipse.core.runtime;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PluginDescriptor implements IPluginDescriptor {
	private static final List descriptors = new ArrayList();

	private final String id;
	private final URL installURL;
	private final IExtension[] extensions;
	private ResourceBundle bundle;

	/**
	 * Reads the plugin.xml at the given URL and registers the descriptor (replacing one with the
	 * same id).
	 */
	public static synchronized PluginDescriptor create(URL pluginXml) throws CoreException {
		try (InputStream in = pluginXml.openStream()) {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			PluginDescriptor d = new PluginDescriptor(root, new URL(pluginXml, "./")); //$NON-NLS-1$
			for (int i = 0; i < descriptors.size(); i++) {
				if (((PluginDescriptor) descriptors.get(i)).id.equals(d.id)) {
					descriptors.remove(i);
					break;
				}
			}
			descriptors.add(d);
			return d;
		} catch (Exception e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.runtime", 0, pluginXml + ": " + e.getMessage(), e)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * All descriptors made so far.
	 */
	public static synchronized PluginDescriptor[] getPluginDescriptors() {
		return (PluginDescriptor[]) descriptors.toArray(new PluginDescriptor[descriptors.size()]);
	}

	private PluginDescriptor(Element root, URL installURL) {
		this.id = root.getAttribute("id"); //$NON-NLS-1$
		this.installURL = installURL;
		List exts = new ArrayList();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "extension".equals(n.getNodeName())) //$NON-NLS-1$
				exts.add(new Extension((Element) n));
		}
		extensions = (IExtension[]) exts.toArray(new IExtension[exts.size()]);
	}

	public String getUniqueIdentifier() {
		return id;
	}

	public URL getInstallURL() {
		return installURL;
	}

	public synchronized ResourceBundle getResourceBundle() throws MissingResourceException {
		if (bundle == null) {
			// Reads only plugin.properties beside plugin.xml, whereas the host's 2.x descriptor
			// also looks up locale variants such as plugin_<locale>.properties.
			try (InputStream in = new URL(installURL, "plugin.properties").openStream()) { //$NON-NLS-1$
				bundle = new PropertyResourceBundle(in);
			} catch (Exception e) {
				throw new MissingResourceException(e.getMessage(), getClass().getName(), "plugin.properties"); //$NON-NLS-1$
			}
		}
		return bundle;
	}

	public IExtension[] getExtensions() {
		return extensions;
	}

	public String toString() {
		return id;
	}

	/** A value "%key" is the key's text in plugin.properties. */
	String translate(String value) {
		if (value == null || !value.startsWith("%")) //$NON-NLS-1$
			return value;
		try {
			return getResourceBundle().getString(value.substring(1));
		} catch (MissingResourceException e) {
			return value;
		}
	}

	private class Extension implements IExtension {
		private final String point;
		private final IConfigurationElement[] elements;

		Extension(Element e) {
			point = e.getAttribute("point"); //$NON-NLS-1$
			elements = ConfigurationElement.children(this, e, null);
		}

		public String getExtensionPointUniqueIdentifier() {
			return point;
		}

		public IConfigurationElement[] getConfigurationElements() {
			return elements;
		}

		public IPluginDescriptor getDeclaringPluginDescriptor() {
			return PluginDescriptor.this;
		}
	}

	private static class ConfigurationElement implements IConfigurationElement {
		private final Extension extension;
		private final Element element;

		ConfigurationElement(Extension extension, Element element) {
			this.extension = extension;
			this.element = element;
		}

		static IConfigurationElement[] children(Extension ext, Element parent, String name) {
			List list = new ArrayList();
			for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && (name == null || name.equals(n.getNodeName())))
					list.add(new ConfigurationElement(ext, (Element) n));
			}
			return (IConfigurationElement[]) list.toArray(new IConfigurationElement[list.size()]);
		}

		public String getName() {
			return element.getNodeName();
		}

		public String getAttribute(String name) {
			return ((PluginDescriptor) extension.getDeclaringPluginDescriptor()).translate(getAttributeAsIs(name));
		}

		public String getAttributeAsIs(String name) {
			return element.hasAttribute(name) ? element.getAttribute(name) : null;
		}

		public IConfigurationElement[] getChildren() {
			return children(extension, element, null);
		}

		public IConfigurationElement[] getChildren(String name) {
			return children(extension, element, name);
		}

		public String getValue() {
			// The text is only trimmed and never translated, unlike the host's getValue, which
			// resolves a "%key" value as getAttribute does.
			String text = element.getTextContent().trim();
			return text.length() == 0 ? null : text;
		}

		public IExtension getDeclaringExtension() {
			return extension;
		}

		/** Creates the class the attribute names with its no-argument constructor. */
		public Object createExecutableExtension(String propertyName) throws CoreException {
			String className = getAttributeAsIs(propertyName);
			try {
				// Loads through the thread's context class loader, falling back to this class's
				// loader, not through the declaring plug-in's own class loader as the host does.
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				if (loader == null)
					loader = PluginDescriptor.class.getClassLoader();
				// Takes the attribute as a bare class name and never calls setInitializationData,
				// whereas the host also accepts "class:data" values and hands that data to an
				// IExecutableExtension.
				return Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
			} catch (Throwable e) {
				throw new CoreException(new Status(IStatus.ERROR, extension.getDeclaringPluginDescriptor().getUniqueIdentifier(), 0,
						"Cannot create " + className + ": " + e, e)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
}
