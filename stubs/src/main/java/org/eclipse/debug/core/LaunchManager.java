/* Stand-in for the host's launch manager: each configuration is a file
   <workspace>/.metadata/.plugins/org.eclipse.debug.core/.launches/<name>.launch. The types are
   declared by the host's debugger plug-ins, which are not here: a type exists for each id asked
   for. */
package org.eclipse.debug.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

class LaunchManager implements ILaunchManager {
	static final String EXTENSION = ".launch"; //$NON-NLS-1$
	private final Map types = new HashMap();

	static File folder() {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().append(".metadata").append(".plugins") //$NON-NLS-1$ //$NON-NLS-2$
				.append("org.eclipse.debug.core").append(".launches").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public synchronized ILaunchConfigurationType getLaunchConfigurationType(final String id) {
		ILaunchConfigurationType type = (ILaunchConfigurationType) types.get(id);
		// Any id asked for gets a type here, where the host gives null for an id that no plug-in
		// declares.
		if (type == null) {
			type = new ILaunchConfigurationType() {
				public String getIdentifier() {
					return id;
				}

				public ILaunchConfigurationWorkingCopy newInstance(org.eclipse.core.resources.IContainer container, String name) {
					return new LaunchConfiguration.WorkingCopy(new LaunchConfiguration(LaunchManager.this, name, id, new HashMap()));
				}
			};
			types.put(id, type);
		}
		return type;
	}

	public ILaunchConfiguration[] getLaunchConfigurations(ILaunchConfigurationType type) throws CoreException {
		String[] names = folder().list();
		List list = new ArrayList();
		if (names != null) {
			Arrays.sort(names);
			for (int i = 0; i < names.length; i++) {
				if (!names[i].endsWith(EXTENSION))
					continue;
				LaunchConfiguration config = LaunchConfiguration.load(this, new File(folder(), names[i]));
				if (config.getTypeId().equals(type.getIdentifier()))
					list.add(config);
			}
		}
		return (ILaunchConfiguration[]) list.toArray(new ILaunchConfiguration[list.size()]);
	}

	public boolean isExistingLaunchConfigurationName(String name) {
		return new File(folder(), name + EXTENSION).isFile();
	}
}
