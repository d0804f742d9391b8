package com.cyralix.venustool.xmlparse;

import com.cyralix.venustool.GeneralPathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Maps old part numbers to current ones, from the table MCU/CPNChange.xml of the resource folder.
 */
public class CPNChangeXmlParse {

	private static Map<String, String> table;

	/**
	 * The current part number for an old one; a number not in the table comes back unchanged.
	 * With ignoreCase the old number is matched without regard to case.
	 */
	public static String getNewCPN(String partNo, boolean ignoreCase) {
		if (partNo == null) {
			return null;
		}
		for (Map.Entry<String, String> entry : table().entrySet()) {
			if (ignoreCase ? entry.getKey().equalsIgnoreCase(partNo) : entry.getKey().equals(partNo)) {
				return entry.getValue();
			}
		}
		return partNo;
	}

	private static synchronized Map<String, String> table() {
		if (table == null) {
			table = new HashMap<>();
			try {
				File file = new File(GeneralPathUtil.ResourcePath + "MCU" + File.separator + "CPNChange.xml");
				NodeList changes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
						.getElementsByTagName("change");
				for (int i = 0; i < changes.getLength(); i++) {
					Element change = (Element) changes.item(i);
					table.put(change.getAttribute("old"), change.getAttribute("new"));
				}
			} catch (Exception e) {
				throw new IllegalStateException("part-number change table cannot be read", e);
			}
		}
		return table;
	}
}
