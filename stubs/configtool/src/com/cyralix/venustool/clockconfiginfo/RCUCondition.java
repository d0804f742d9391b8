/*
 * Stand-in for the configuration tool's clock-tree checks (see GdcConfiguration): the invalid
 * selectors and min/max errors are those the open .gdc lists.
 */
package com.cyralix.venustool.clockconfiginfo;

import com.cyralix.gdconfig.ui.access.GdcConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class RCUCondition {

	private static final RCUCondition instance = new RCUCondition();

	public static RCUCondition getInstance() {
		return instance;
	}

	/** The "Selector" entry, present when there are any, holds the invalid clock selectors. */
	public Map<String, Vector<String>> checkClockTree() {
		Map<String, Vector<String>> invalid = new HashMap<>();
		Vector<String> selectors = new Vector<>(GdcConfiguration.current().getInvalidSelectors());
		if (!selectors.isEmpty()) {
			invalid.put("Selector", selectors);
		}
		return invalid;
	}

	/** Clock name to the text of its min/max error. */
	public Map<String, String> getClockTreeErrorInfo_MinMax() {
		return GdcConfiguration.current().getClockErrors();
	}
}
