package com.cyralix.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.osgi.framework.Bundle;

/** J1/J2: the plug-in starts in the workbench and asks for the licence agreement. */
public class StartupTest {

	@Test
	public void pluginIsActiveAndStartupRan() {
		assertEquals(Bundle.ACTIVE, Platform.getBundle("com.cyralix.ui").getState());
		assertEquals("org.eclipse.cdt.ui.CPerspective",
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId());
		assertTrue(InstanceScope.INSTANCE.getNode("org.eclipse.debug.ui")
				.getBoolean("org.eclipse.debug.ui.RelaunchAndTerminateLaunchAction", false));
	}

	@Test
	public void licenseAgreementShownAndAcceptWritesUserLicense() throws Exception {
		assertTrue("licence agreement shown at start", TestRunnerStartup.licenseShown);
		File ini = new File(Platform.getInstallLocation().getURL().getFile(),
				"configuration/com.cyralix.config/gdconfig.ini");
		assertTrue(ini.lastModified() >= TestRunnerStartup.licenseAcceptedAt - 1000);
		Properties properties = new Properties();
		try (FileReader reader = new FileReader(ini)) {
			properties.load(reader);
		}
		assertTrue(properties.getProperty("UserLicense").matches("([0-9a-f]{32},)*[0-9a-f]{32}"));
	}
}
