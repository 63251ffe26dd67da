/* Stand-in for the host's platform access that jface.text calls: no debug options are set. */
package org.eclipse.core.runtime;

public final class Platform {
	private Platform() {
	}

	public static String getDebugOption(String option) {
		return null;
	}
}
