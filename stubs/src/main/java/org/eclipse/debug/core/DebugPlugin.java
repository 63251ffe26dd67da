/* Stand-in for the host's debug plug-in: the launch manager. */
package org.eclipse.debug.core;

public class DebugPlugin {
	private static final DebugPlugin plugin = new DebugPlugin();
	private final ILaunchManager launchManager = new LaunchManager();

	private DebugPlugin() {
	}

	public static DebugPlugin getDefault() {
		return plugin;
	}

	public ILaunchManager getLaunchManager() {
		return launchManager;
	}
}
