/*
 * Stand-in for the configuration tool of the IDE (its .gdc editor, pin, clock and peripheral
 * settings, template store and code generator are another, far larger part that is not rebuilt).
 * The open .gdc configuration, in the plainest XML that carries what the commands read:
 *   <gdc partNo="GD32F303CCT6">
 *     <flow warning="..."/>
 *     <peripheral name="USART0" assigned="true"><param name="BAUDRATE" value="115200" invalid="false"/></peripheral>
 *     <clock><selector name="CK_SYS" invalid="true"/><error name="AHB" message="..."/></clock>
 *   </gdc>
 */
package com.cyralix.gdconfig.ui.access;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GdcConfiguration {

	private static volatile IFile current;

	private final Element root;

	private GdcConfiguration(Element root) {
		this.root = root;
	}

	/** Called by the .gdc editor when a configuration opens, becomes active or closes (null). */
	public static void setCurrent(IFile file) {
		current = file;
	}

	public static IFile currentFile() {
		return current;
	}

	/** The open configuration as it is on disk; an empty one when none is open or it cannot be read. */
	public static GdcConfiguration current() {
		try {
			return read(current.getContents(true).readAllBytes());
		} catch (Exception e) {
			return read("<gdc/>".getBytes(StandardCharsets.UTF_8));
		}
	}

	public static GdcConfiguration read(byte[] xml) {
		try {
			return new GdcConfiguration(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml)).getDocumentElement());
		} catch (Exception e) {
			throw new IllegalArgumentException("not a .gdc configuration", e);
		}
	}

	/** Resets the open configuration to its defaults: its part number and nothing configured. */
	public static void resetToDefaults() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gdc partNo=\"" + current().getPartNo() + "\"/>\n";
		current.setContents(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), IResource.FORCE | IResource.KEEP_HISTORY, null);
	}

	private List<Element> all(String tag) {
		List<Element> result = new ArrayList<>();
		NodeList nodes = root.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			result.add((Element) nodes.item(i));
		}
		return result;
	}

	public String getPartNo() {
		return root.getAttribute("partNo");
	}

	public String getFlowWarning() {
		List<Element> flow = all("flow");
		return flow.isEmpty() ? "" : flow.get(0).getAttribute("warning");
	}

	/** Peripheral name to its parameters (name to value). */
	public Map<String, Map<String, String>> getPeripherals(boolean invalidOnly) {
		Map<String, Map<String, String>> peripherals = new LinkedHashMap<>();
		for (Element peripheral : all("peripheral")) {
			Map<String, String> params = new LinkedHashMap<>();
			NodeList nodes = peripheral.getElementsByTagName("param");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element param = (Element) nodes.item(i);
				if (!invalidOnly || "true".equals(param.getAttribute("invalid"))) {
					params.put(param.getAttribute("name"), param.getAttribute("value"));
				}
			}
			if (!invalidOnly || !params.isEmpty()) {
				peripherals.put(peripheral.getAttribute("name"), params);
			}
		}
		return peripherals;
	}

	public List<String> getUnassignedPeripherals() {
		List<String> names = new ArrayList<>();
		for (Element peripheral : all("peripheral")) {
			if ("false".equals(peripheral.getAttribute("assigned"))) {
				names.add(peripheral.getAttribute("name"));
			}
		}
		return names;
	}

	public List<String> getInvalidSelectors() {
		List<String> names = new ArrayList<>();
		for (Element selector : all("selector")) {
			if ("true".equals(selector.getAttribute("invalid"))) {
				names.add(selector.getAttribute("name"));
			}
		}
		return names;
	}

	public Map<String, String> getClockErrors() {
		Map<String, String> errors = new LinkedHashMap<>();
		for (Element error : all("error")) {
			errors.put(error.getAttribute("name"), error.getAttribute("message"));
		}
		return errors;
	}
}
