/* Stand-in for Eclipse CDT: a toolChain or tool element of .cproject with its option elements. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HoldsOptions implements IToolChain, ITool {

	private final Element element;

	HoldsOptions(Element element) {
		this.element = element;
	}

	private List<Element> children(String tag) {
		List<Element> result = new ArrayList<>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && tag.equals(n.getNodeName())) {
				result.add((Element) n);
			}
		}
		return result;
	}

	/** An option whose superClass or id is the given id (ids may carry a numeric suffix). */
	private IOption find(String id) {
		for (Element option : children("option")) {
			String optionId = option.getAttribute("id");
			if (id.equals(option.getAttribute("superClass")) || id.equals(optionId)
					|| optionId.matches(java.util.regex.Pattern.quote(id) + "\\.\\d+")) {
				return new Option(option);
			}
		}
		return null;
	}

	@Override
	public IOption getOptionById(String id) {
		return find(id);
	}

	/**
	 * In CDT, lookup by id and by superclass id differ and follow inherited options; here both use
	 * the same match on this element's own option children only.
	 */
	@Override
	public IOption getOptionBySuperClassId(String id) {
		return find(id);
	}

	@Override
	public ITool[] getTools() {
		List<ITool> tools = new ArrayList<>();
		for (Element tool : children("tool")) {
			tools.add(new HoldsOptions(tool));
		}
		return tools.toArray(new ITool[0]);
	}

	@Override
	public IBuilder getBuilder() {
		List<Element> builders = children("builder");
		return builders.isEmpty() ? null : new Builder(builders.get(0));
	}
}
