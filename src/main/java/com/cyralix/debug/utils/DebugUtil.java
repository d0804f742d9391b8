package com.cyralix.debug.utils;

import com.cyralix.venustool.mcuxmlinfo.McuFactory;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;

/**
 * Debug facts about a project's MCU.
 */
public class DebugUtil {

	private static final String[] PART_NO_OPTION_IDS = { "com.cyralix.mbs.arm.option.targetMcu.partNo",
			"com.cyralix.mbs.riscv.option.targetMcu.partNo" };

	/**
	 * The number of cores of the MCU selected in the project's default configuration, from the
	 * MCU catalogue; 0 when the project has no build settings or no known part.
	 */
	public static int getCoreNumByProject(IProject project) {
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		IConfiguration config = buildInfo == null ? null : buildInfo.getDefaultConfiguration();
		if (config == null || config.getToolChain() == null) {
			return 0;
		}
		for (String optionId : PART_NO_OPTION_IDS) {
			IOption option = config.getToolChain().getOptionBySuperClassId(optionId);
			if (option != null) {
				try {
					return McuFactory.getSeletorInfoByPartNo(McuFactory.PART_NO, option.getStringValue()).getCoreNum();
				} catch (Exception e) {
					return 0;
				}
			}
		}
		return 0;
	}
}
