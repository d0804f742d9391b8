/* Stand-in for Eclipse CDT: one configuration of a C project. */
package org.eclipse.cdt.core.settings.model;

public interface ICConfigurationDescription {
	String getId();

	String getName();
}
