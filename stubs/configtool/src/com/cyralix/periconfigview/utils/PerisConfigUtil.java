/*
 * Stand-in for the configuration tool's peripheral checks (see GdcConfiguration): the invalid
 * peripheral parameters are those the open .gdc marks invalid.
 */
package com.cyralix.periconfigview.utils;

import com.cyralix.gdconfig.ui.access.GdcConfiguration;

import java.util.Map;

public class PerisConfigUtil {

	private static GdcConfiguration configuration;

	/** Reads the general and system peripheral settings of the open configuration. */
	public static void InitGeneralandSysPeriCofigInfo() {
		configuration = GdcConfiguration.current();
	}

	/** False, with the invalid parameters of each peripheral put into the map, when any is invalid. */
	public static boolean CheckPeriParaValuesLegality(Map<String, Map<String, String>> invalid) {
		Map<String, Map<String, String>> found = configuration.getPeripherals(true);
		invalid.putAll(found);
		return found.isEmpty();
	}
}
