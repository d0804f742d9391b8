/* Stand-in for Eclipse CDT: a tool chain or tool holding options. */
package org.eclipse.cdt.managedbuilder.core;

public interface IHoldsOptions {
	IOption getOptionById(String id);

	IOption getOptionBySuperClassId(String id);
}
