/* Stand-in for Eclipse CDT: the managed project with its configurations. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedProject {
	IConfiguration[] getConfigurations();

	IConfiguration getConfiguration(String id);
}
