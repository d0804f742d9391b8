package com.cyralix.venustool.mcuxmlinfo;

import com.cyralix.venustool.GeneralPathUtil;
import com.cyralix.venustool.baseinfo.MCUSeletorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The MCU and tool-chain catalogue, read from MCU/McuCatalog.xml of the resource folder.
 */
public class McuFactory {

	/** Lookup kinds of getSeletorInfoByPartNo: a GD part number, an MDK device name, an IAR chip name. */
	public static final int PART_NO = 1;
	public static final int MDK_DEVICE = 2;
	public static final int IAR_DEVICE = 3;

	private static Document catalogue;
	private static boolean lastMatchSucceeded;

	private static synchronized Document catalogue() {
		if (catalogue == null) {
			try {
				File file = new File(GeneralPathUtil.ResourcePath + "MCU" + File.separator + "McuCatalog.xml");
				catalogue = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			} catch (Exception e) {
				throw new IllegalStateException("MCU catalogue cannot be read", e);
			}
		}
		return catalogue;
	}

	private static List<Element> elements(String tag) {
		List<Element> result = new ArrayList<>();
		NodeList nodes = catalogue().getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			result.add((Element) nodes.item(i));
		}
		return result;
	}

	/** The bin folder of a tool chain; core names compare without case. Null when not listed. */
	public static String getDefaultToolChainPath(String core, String gccVersion) {
		for (Element toolChain : elements("toolChain")) {
			if (toolChain.getAttribute("core").equalsIgnoreCase(core)
					&& toolChain.getAttribute("version").equals(gccVersion)) {
				return toolChain.getAttribute("path");
			}
		}
		return null;
	}

	/** The bin folder of a build-tool (make) version. Null when not listed. */
	public static String getDefaultToolChainBuildToolPath(String version) {
		for (Element buildTool : elements("buildTool")) {
			if (buildTool.getAttribute("version").equals(version)) {
				return buildTool.getAttribute("path");
			}
		}
		return null;
	}

	public static String getDefaultARMGCCVersion() {
		return catalogue().getDocumentElement().getAttribute("defaultARMGCCVersion");
	}

	/**
	 * The catalogue entry of a part: lookupKind 2 matches the MDK device name, 3 the IAR chip
	 * name, any other the part number. Without a match the entry is empty and
	 * isLastMatchSucceeded() is false.
	 */
	public static MCUSeletorInfo getSeletorInfoByPartNo(int lookupKind, String partNo) {
		String attribute = lookupKind == MDK_DEVICE ? "mdkDevice" : lookupKind == IAR_DEVICE ? "iarDevice" : "partNo";
		for (Element mcu : elements("mcu")) {
			if (partNo != null && mcu.getAttribute(attribute).equalsIgnoreCase(partNo.trim())) {
				lastMatchSucceeded = true;
				return new MCUSeletorInfo(mcu.getAttribute("partNo"), mcu.getAttribute("mcuPart"),
						mcu.getAttribute("core"), mcu.getAttribute("group"), mcu.getAttribute("gccVersion"),
						mcu.getAttribute("codeGroup"), Integer.parseInt(mcu.getAttribute("cores")),
						Boolean.parseBoolean(mcu.getAttribute("codeGen")));
			}
		}
		lastMatchSucceeded = false;
		return new MCUSeletorInfo();
	}

	public static boolean isLastMatchSucceeded() {
		return lastMatchSucceeded;
	}

	/** The firmware library folder of an MCU group (no trailing separator). */
	public static String getFirmwarePath(String toolChain, String mcuGroupInLowerCase) {
		return GeneralPathUtil.ResourcePath + "FirmwareLibrary" + File.separator + mcuGroupInLowerCase;
	}
}
