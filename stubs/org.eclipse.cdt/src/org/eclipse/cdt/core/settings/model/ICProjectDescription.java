/* Stand-in for Eclipse CDT: the configurations of a C project. */
package org.eclipse.cdt.core.settings.model;

public interface ICProjectDescription {
	ICConfigurationDescription[] getConfigurations();
}
