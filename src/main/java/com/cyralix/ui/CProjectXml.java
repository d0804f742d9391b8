package com.cyralix.ui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Helpers for reading a .cproject file through org.w3c.dom, and for writing a value into one.
 */
public class CProjectXml {

	/** The value escaped for an XML attribute in double quotes, e.g. a&"b" gives a&amp;&quot;b&quot;. */
	public static String escapeAttribute(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static Document parseFileToDocument(File file) throws ParserConfigurationException, SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	/** The first direct child element with the tag, or null. */
	public static Element getFirstChild(Element parent, String tag) {
		List<Element> children = getChildrenList(parent, tag);
		return children.isEmpty() ? null : children.get(0);
	}

	/** The direct child elements with the tag, in document order. */
	public static List<Element> getChildrenList(Element parent, String tag) {
		List<Element> children = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && tag.equals(n.getNodeName())) {
				children.add((Element) n);
			}
		}
		return children;
	}

	/**
	 * The id attribute without its trailing ".&lt;digits&gt;" segment, e.g.
	 * ilg.gnuarmeclipse.managedbuild.cross.tool.assembler.1530547155 gives
	 * ilg.gnuarmeclipse.managedbuild.cross.tool.assembler.
	 */
	public static String getIdAttribute(Element element) {
		return element.getAttribute("id").replaceFirst("\\.\\d+$", "");
	}

	public static String getAttributeValueByName(Element element, String name) {
		return element.getAttribute(name);
	}

	/** Each option's superClass mapped to its value. */
	public static HashMap<String, String> getAttributesMap(List<Element> options) {
		HashMap<String, String> map = new HashMap<>();
		for (Element option : options) {
			map.put(option.getAttribute("superClass"), option.getAttribute("value"));
		}
		return map;
	}

	/** The value of every listOptionValue of the option whose id (without its number) or superClass is optionId. */
	public static List<String> getValueListAttribute(List<Element> options, String optionId) {
		List<String> values = new ArrayList<>();
		for (Element option : options) {
			if (optionId.equals(getIdAttribute(option)) || optionId.equals(option.getAttribute("superClass"))) {
				for (Element value : getChildrenList(option, "listOptionValue")) {
					values.add(value.getAttribute("value"));
				}
			}
		}
		return values;
	}

	/** The configuration's pre-build step, "" when absent. */
	public static String getPreBuildStepAttribute(Element configuration) {
		return configuration.getAttribute("prebuildStep");
	}

	/** The configuration's post-build step, "" when absent. */
	public static String getPostBuildStepAttribute(Element configuration) {
		return configuration.getAttribute("postbuildStep");
	}

	/** The value of an option such as the linker's "other" flags. */
	public static String getOtherValueAttribute(Element option) {
		return option.getAttribute("value");
	}

	/** The resourcePath of a folderInfo, "" when absent. */
	public static String getResourcePathAttribute(Element folderInfo) {
		return folderInfo.getAttribute("resourcePath");
	}
}
