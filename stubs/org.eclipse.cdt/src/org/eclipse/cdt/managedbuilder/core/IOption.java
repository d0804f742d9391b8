/* Stand-in for Eclipse CDT: an option of a tool chain or tool. */
package org.eclipse.cdt.managedbuilder.core;

public interface IOption {
	String getStringValue() throws BuildException;

	String[] getIncludePaths() throws BuildException;
}
