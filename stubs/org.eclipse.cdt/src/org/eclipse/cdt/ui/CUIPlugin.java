/* Stand-in for Eclipse CDT: the CDT UI preference store (clearConsole, true by default). */
package org.eclipse.cdt.ui;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class CUIPlugin {

	private static CUIPlugin instance;

	private final IPreferenceStore store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.cdt.ui");

	private CUIPlugin() {
		store.setDefault("clearConsole", true);
	}

	/**
	 * Real CUIPlugin is created by the platform; here the first call does.
	 */
	public static synchronized CUIPlugin getDefault() {
		if (instance == null) {
			instance = new CUIPlugin();
		}
		return instance;
	}

	public IPreferenceStore getPreferenceStore() {
		return store;
	}
}
