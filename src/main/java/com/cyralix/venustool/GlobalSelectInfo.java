package com.cyralix.venustool;

import com.cyralix.venustool.baseinfo.MCUSeletorInfo;

/**
 * The MCU selected in the IDE, shared by the import wizards and code generation.
 */
public class GlobalSelectInfo {

	private static final GlobalSelectInfo instance = new GlobalSelectInfo();

	private MCUSeletorInfo mcuSeletorInfo = new MCUSeletorInfo();

	public static GlobalSelectInfo getInstance() {
		return instance;
	}

	public MCUSeletorInfo getMcuSeletorInfo() {
		return mcuSeletorInfo;
	}

	public void setMcuSeletorInfo(MCUSeletorInfo mcuSeletorInfo) {
		this.mcuSeletorInfo = mcuSeletorInfo;
	}
}
