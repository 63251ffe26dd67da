/* Stand-in for the host's 2.x plug-in base class: a plug-in made with its descriptor, a state
   location in the workspace's metadata and a log kept there and echoed to System.err. */
package org.eclipse.core.runtime;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import org.eclipse.core.resources.ResourcesPlugin;

public abstract class Plugin {
	private final IPluginDescriptor descriptor;
	private ILog log;

	public Plugin(IPluginDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public final IPluginDescriptor getDescriptor() {
		return descriptor;
	}

	public void startup() throws CoreException {
	}

	public void shutdown() throws CoreException {
	}

	/**
	 * <workspace>/.metadata/.plugins/<plugin id>, made when missing.
	 */
	public final IPath getStateLocation() {
		IPath path = ResourcesPlugin.getWorkspace().getRoot().getLocation()
				.append(".metadata").append(".plugins").append(descriptor.getUniqueIdentifier()); //$NON-NLS-1$ //$NON-NLS-2$
		path.toFile().mkdirs();
		return path;
	}

	/**
	 * Writes to <state location>/../../.log and to System.err.
	 */
	public final synchronized ILog getLog() {
		if (log == null) {
			log = new ILog() {
				public void log(IStatus status) {
					StringWriter text = new StringWriter();
					PrintWriter out = new PrintWriter(text);
					out.println("!ENTRY " + status.getPlugin() + " " + status.getSeverity() + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							+ status.getCode() + " " + new Date()); //$NON-NLS-1$
					out.println("!MESSAGE " + status.getMessage()); //$NON-NLS-1$
					if (status.getException() != null) {
						out.println("!STACK"); //$NON-NLS-1$
						status.getException().printStackTrace(out);
					}
					out.flush();
					System.err.print(text);
					try (FileWriter file = new FileWriter(getStateLocation().removeLastSegments(2).append(".log").toFile(), true)) { //$NON-NLS-1$
						file.write(text.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
		}
		return log;
	}

	public String toString() {
		return descriptor.getUniqueIdentifier();
	}
}
