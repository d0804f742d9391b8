package com.cyralix.venustool;

/**
 * The operating system the IDE runs on, from the os.name property.
 */
public class TargetOSInfo {

	private static String osName() {
		return System.getProperty("os.name", "").toLowerCase();
	}

	public static boolean isWindows() {
		return osName().startsWith("windows");
	}

	public static boolean isLinux() {
		return osName().startsWith("linux");
	}
}
