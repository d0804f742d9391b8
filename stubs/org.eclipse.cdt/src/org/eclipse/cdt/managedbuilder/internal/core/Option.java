/* Stand-in for Eclipse CDT: an option element of .cproject (value attribute or listOptionValue children). */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Option implements IOption {

	private final Element element;

	Option(Element element) {
		this.element = element;
	}

	@Override
	public String getStringValue() {
		return element.getAttribute("value");
	}

	/**
	 * CDT checks the option's value type and throws BuildException on a mismatch; this reads
	 * listOptionValue children whatever the type.
	 */
	@Override
	public String[] getIncludePaths() {
		List<String> values = new ArrayList<>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "listOptionValue".equals(n.getNodeName())) {
				values.add(((Element) n).getAttribute("value"));
			}
		}
		return values.toArray(new String[0]);
	}

	public void setValue(String value) {
		element.setAttribute("value", value);
	}

	public void setListValue(String[] values) {
		for (Node n = element.getFirstChild(); n != null;) {
			Node next = n.getNextSibling();
			if (n instanceof Element && "listOptionValue".equals(n.getNodeName())) {
				element.removeChild(n);
			}
			n = next;
		}
		for (String value : values) {
			Element entry = element.getOwnerDocument().createElement("listOptionValue");
			entry.setAttribute("builtIn", "false");
			entry.setAttribute("value", value);
			element.appendChild(entry);
		}
	}
}
