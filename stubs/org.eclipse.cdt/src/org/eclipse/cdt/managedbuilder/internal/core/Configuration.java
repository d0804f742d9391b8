/* Stand-in for Eclipse CDT: a configuration element of .cproject (or, for getParent, its parent's name). */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.w3c.dom.Element;

public class Configuration implements IConfiguration, ICConfigurationDescription {

	private final CProjectFile model;
	private final String id;
	private final String name;
	private final Element element;

	Configuration(CProjectFile model, Element cconfiguration, Element configuration) {
		this.model = model;
		this.id = cconfiguration.getAttribute("id");
		this.name = configuration.getAttribute("name");
		this.element = configuration;
	}

	private Configuration(String name) {
		this.model = null;
		this.id = name;
		this.name = name;
		this.element = null;
	}

	public CProjectFile getModel() {
		return model;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public IConfiguration getParent() {
		// CDT returns the actual parent configuration; here it is a detached one named by the
		// parent attribute, with no tool chain.
		return element == null ? null : new Configuration(element.getAttribute("parent"));
	}

	@Override
	public IToolChain getToolChain() {
		if (element == null) {
			return null;
		}
		List<Element> toolChains = CProjectFile.descendants(element, "toolChain");
		return toolChains.isEmpty() ? null : new HoldsOptions(toolChains.get(0));
	}

	@Override
	public IBuilder getBuilder() {
		IToolChain toolChain = getToolChain();
		return toolChain == null ? null : toolChain.getBuilder();
	}

	/**
	 * CDT may copy the option into the holder and return the copy; this stub ignores the holder.
	 */
	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, String value) {
		((Option) option).setValue(value);
		return option;
	}

	/** The folder, relative to the project, that this configuration builds into. */
	public String getBuildFolder() {
		IBuilder builder = getBuilder();
		String path = builder == null ? null : ((Builder) builder).getBuildPathAttribute();
		if (path == null || path.isEmpty()) {
			return name;
		}
		path = path.replace("${ConfigName}", name).replace("${ProjName}", model.getProject().getName());
		String prefix = "${workspace_loc:/" + model.getProject().getName() + "}";
		return path.startsWith(prefix) ? path.substring(prefix.length()).replaceAll("^/+", "") : name;
	}
}
