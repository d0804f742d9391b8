/* Stand-in for Eclipse CDT: the builder element of a tool chain in .cproject. */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.w3c.dom.Element;

public class Builder implements IBuilder {

	private final Element element;

	Builder(Element element) {
		this.element = element;
	}

	/** The buildPath attribute as stored, null when absent. */
	public String getBuildPathAttribute() {
		return element.hasAttribute("buildPath") ? element.getAttribute("buildPath") : null;
	}

	@Override
	public String getBuildPath() {
		String path = getBuildPathAttribute();
		return path != null ? path : "${workspace_loc:/${ProjName}}/${ConfigName}";
	}

	@Override
	public void setBuildPath(String path) {
		element.setAttribute("buildPath", path);
	}
}
