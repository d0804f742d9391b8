/* Stand-in for Eclipse CDT: a failure of the managed build model. */
package org.eclipse.cdt.managedbuilder.core;

public class BuildException extends Exception {
	private static final long serialVersionUID = 1L;
}
