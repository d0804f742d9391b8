/* Stand-in for Eclipse CDT: the managed build information of a project. */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedBuildInfo {
	IManagedProject getManagedProject();

	IConfiguration getDefaultConfiguration();

	boolean setDefaultConfiguration(String configName);
}
