/*
 * Stand-in for the configuration tool's code-generation hints (see GdcConfiguration).
 */
package com.cyralix.codegenerate.util;

public class CodeGenerateUtil {

	/** The tip text for a code group that has one, "" otherwise. */
	public static String getCodeTipsInfo(String codeGroup) {
		if ("GD32H7".equals(codeGroup)) {
			return "The example code of GD32H7 parts enables the caches; check the MPU regions of DMA buffers.";
		} else if ("GD32F4xx".equals(codeGroup)) {
			return "The example code of GD32F4xx parts runs the core at 240 MHz; check the flash wait states.";
		}
		return "";
	}
}
