package com.cyralix.venustool;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;

/**
 * Folders of the IDE: its installation folder and the folder of its resource files (the
 * resources/ folder of the com.cyralix.ui bundle). Outside a running platform, as when
 * LicenseAgreementShell runs on its own, the installation folder is the working directory and
 * the resources are found beside the classes.
 */
public class GeneralPathUtil {

	public static String ResourcePath = getResourcePath();

	public static String getEclipsePath() {
		if (Platform.isRunning() && Platform.getInstallLocation() != null) {
			return withSeparator(new File(Platform.getInstallLocation().getURL().getFile()).getPath());
		}
		return withSeparator(System.getProperty("user.dir"));
	}

	public static String getResourcePath() {
		try {
			if (Platform.isRunning() && Platform.getBundle("com.cyralix.ui") != null) {
				URL url = FileLocator.toFileURL(Platform.getBundle("com.cyralix.ui").getEntry("resources/"));
				return withSeparator(new File(url.getFile()).getPath());
			}
			URL location = GeneralPathUtil.class.getProtectionDomain().getCodeSource().getLocation();
			return withSeparator(new File(new File(location.toURI()), "resources").getPath());
		} catch (Exception e) {
			throw new IllegalStateException("resource folder of com.cyralix.ui not found", e);
		}
	}

	private static String withSeparator(String path) {
		return path.endsWith(File.separator) ? path : path + File.separator;
	}
}
