/*
 * Fixed once built, since no field has a setter: McuFactory.getSeletorInfoByPartNo fills all eight
 * values from one catalogue mcu element, while the no-argument form is the empty entry returned on
 * a miss and held by GlobalSelectInfo before any MCU is chosen.
 */
package com.cyralix.venustool.baseinfo;

/**
 * One MCU of the catalogue: its part, core, group, compiler, code-generation group and cores.
 */
public class MCUSeletorInfo {

	/**
	 * The empty entry has "" strings, so getPartNo().isEmpty() marks that no MCU is selected.
	 */
	private String partNo = "";
	private String MCUPart = "";
	private String core = "";
	private String MCUGroup = "";
	private String GCCVersion = "";
	private String codeGroup = "";
	/**
	 * Stays 1 unless the catalogue's cores attribute says otherwise; GD32H77XDUALK6 gives 2 in the
	 * tests.
	 */
	private int coreNum = 1;
	private boolean codeGenSupported;

	public MCUSeletorInfo() {
	}

	public MCUSeletorInfo(String partNo, String MCUPart, String core, String MCUGroup, String GCCVersion,
			String codeGroup, int coreNum, boolean codeGenSupported) {
		this.partNo = partNo;
		this.MCUPart = MCUPart;
		this.core = core;
		this.MCUGroup = MCUGroup;
		this.GCCVersion = GCCVersion;
		this.codeGroup = codeGroup;
		this.coreNum = coreNum;
		this.codeGenSupported = codeGenSupported;
	}

	public String getPartNo() {
		return partNo;
	}

	public String getMCUPart() {
		return MCUPart;
	}

	public String getCore() {
		return core;
	}

	public String getMCUGroup() {
		return MCUGroup;
	}

	public String getGCCVersion() {
		return GCCVersion;
	}

	public String getCodeGroup() {
		return codeGroup;
	}

	public int getCoreNum() {
		return coreNum;
	}

	public boolean isCodeGenSupported() {
		return codeGenSupported;
	}
}
