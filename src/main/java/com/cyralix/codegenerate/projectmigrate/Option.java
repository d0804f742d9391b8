package com.cyralix.codegenerate.projectmigrate;

/**
 * Option ids of GD projects.
 */
public class Option {

	/** The target-MCU part number option of the ARM tool chain; with "arm" replaced by "riscv", the RISC-V one. */
	public static final String OPTIONID_TARGETMCU_PARTNO = "com.cyralix.mbs.arm.option.targetMcu.partNo";
}
