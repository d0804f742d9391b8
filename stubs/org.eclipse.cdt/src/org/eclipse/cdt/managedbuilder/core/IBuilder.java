/* Stand-in for Eclipse CDT: the builder of a tool chain. */
package org.eclipse.cdt.managedbuilder.core;

public interface IBuilder {
	String getBuildPath();

	void setBuildPath(String path);
}
