/* Stand-in for Eclipse CDT: the tool chain of a configuration. */
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain extends IHoldsOptions {
	ITool[] getTools();

	IBuilder getBuilder();
}
