/*
 * Checks the state the workbench is in after startup. It checks that the com.cyralix.ui bundle is
 * active, that the C perspective is open and that two preferences are set. It also checks that an
 * exception thrown on any thread reaches the platform log under the plug-in's id. Finally it
 * checks that accepting the licence wrote a UserLicense entry into gdconfig.ini, using flags
 * recorded by TestRunnerStartup.
 */
package com.cyralix.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;
import org.junit.Test;
import org.osgi.framework.Bundle;

/** The plug-in starts in the workbench and asks for the licence agreement. */
public class StartupTest {

	@Test
	public void pluginIsActiveAndStartupRan() {
		assertEquals(Bundle.ACTIVE, Platform.getBundle("com.cyralix.ui").getState());
		assertEquals("org.eclipse.cdt.ui.CPerspective",
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId());
		// The default of false means this passes only if startup stored true.
		assertTrue(InstanceScope.INSTANCE.getNode("org.eclipse.debug.ui")
				.getBoolean("org.eclipse.debug.ui.RelaunchAndTerminateLaunchAction", false));
		assertTrue(IDEWorkbenchPlugin.getDefault().getPreferenceStore().getBoolean("SAVE_ALL_BEFORE_BUILD"));
	}

	@Test
	public void uncaughtExceptionsOfAnyThreadAreLogged() throws Exception {
		// A copy-on-write list is used because the log listener may run on a thread other than the
		// test's.
		List<IStatus> logged = new CopyOnWriteArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			Thread thread = new Thread(() -> {
				throw new IllegalStateException("boom");
			}, "failing-thread");
			thread.start();
			thread.join();
			// A matching entry must name the thread in its message, carry the thrown
			// IllegalStateException and come from com.cyralix.ui; the wait lasts up to 5 seconds.
			Ui.waitUntil(() -> logged.stream().anyMatch(s -> s.getMessage().contains("failing-thread")
					&& s.getException() instanceof IllegalStateException && "com.cyralix.ui".equals(s.getPlugin())), 5000);
		} finally {
			Platform.removeLogListener(listener);
		}
	}

	@Test
	public void licenseAgreementShownAndAcceptWritesUserLicense() throws Exception {
		assertTrue("licence agreement shown at start", TestRunnerStartup.licenseShown);
		File ini = new File(Platform.getInstallLocation().getURL().getFile(),
				"configuration/com.cyralix.config/gdconfig.ini");
		// One second of slack allows for file timestamps that are coarser than the recorded
		// acceptance time.
		assertTrue(ini.lastModified() >= TestRunnerStartup.licenseAcceptedAt - 1000);
		Properties properties = new Properties();
		try (FileReader reader = new FileReader(ini)) {
			properties.load(reader);
		}
		// The value must be one or more groups of 32 lowercase hex digits separated by commas,
		// with no trailing comma.
		assertTrue(properties.getProperty("UserLicense").matches("([0-9a-f]{32},)*[0-9a-f]{32}"));
	}
}
