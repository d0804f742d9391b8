/* Stand-in for Eclipse CDT: a build configuration. */
package org.eclipse.cdt.managedbuilder.core;

public interface IConfiguration {
	String getId();

	String getName();

	IConfiguration getParent();

	IToolChain getToolChain();

	IBuilder getBuilder();

	IOption setOption(IHoldsOptions holder, IOption option, String value) throws BuildException;
}
