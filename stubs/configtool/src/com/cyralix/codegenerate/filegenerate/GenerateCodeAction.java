/*
 * Stand-in for the configuration tool's code generator (see GdcConfiguration). It checks the real
 * state of the project, the MCU and its firmware library, then writes a main.c and one source
 * file a peripheral of the open .gdc into the project's Core/Src, with user-code zones, through
 * UserZoneGuardWriter.
 */
package com.cyralix.codegenerate.filegenerate;

import com.cyralix.gdconfig.ui.access.GdcConfiguration;
import com.cyralix.venustool.GlobalSelectInfo;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.baseinfo.MCUSeletorInfo;
import com.cyralix.venustool.mcuxmlinfo.McuFactory;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;

public class GenerateCodeAction {

	public enum GenerateCodeTips {
		PROJECT_NOTEXIST, FIRWARESINFO_NULL, TARGETCHIP_NOTEXIT, TARGET_FIRWARELIB_ERROR,
		SOURCEANDTARGET_FIRWARELIB_ERROR, GENERATE_SUCESS, NO_CONTEXT_TO_GENERATE, UNASSIGNED_PERIPHERALS
	}

	private static final GenerateCodeAction instance = new GenerateCodeAction();
	private static List<String> unassignedPeripherals = new ArrayList<>();

	public static GenerateCodeAction getInstance() {
		return instance;
	}

	/** The warning about the flow configuration, "" when the flow is fine. */
	public String InformationPopup() {
		return GdcConfiguration.current().getFlowWarning();
	}

	/** The peripherals of the last generation that have no pins assigned. */
	public static List<String> getUnassignedPeripherals() {
		return unassignedPeripherals;
	}

	public GenerateCodeTips onMenuItemGenerateCode(IProgressMonitor monitor) {
		String projectName = GlobalVariables.getInstance().ProjectName;
		IProject project = projectName == null ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project == null || !project.exists()) {
			return GenerateCodeTips.PROJECT_NOTEXIST;
		}
		MCUSeletorInfo mcu = GlobalSelectInfo.getInstance().getMcuSeletorInfo();
		if (mcu.getPartNo().isEmpty()) {
			return GenerateCodeTips.TARGETCHIP_NOTEXIT;
		}
		String group = mcu.getMCUGroup().toLowerCase();
		File firmware = new File(McuFactory.getFirmwarePath(mcu.getCore(), group));
		if (!firmware.isDirectory()) {
			return GenerateCodeTips.FIRWARESINFO_NULL;
		}
		if (!new File(firmware, "Firmware" + File.separator + "CMSIS" + File.separator + group + ".h").isFile()) {
			return GenerateCodeTips.TARGET_FIRWARELIB_ERROR;
		}
		String projectPart = projectPartNo(project);
		if (projectPart != null && !projectPart.isEmpty()
				&& !McuFactory.getSeletorInfoByPartNo(McuFactory.PART_NO, projectPart).getMCUGroup().equals(mcu.getMCUGroup())) {
			return GenerateCodeTips.SOURCEANDTARGET_FIRWARELIB_ERROR;
		}
		GdcConfiguration configuration = GdcConfiguration.current();
		unassignedPeripherals = configuration.getUnassignedPeripherals();
		if (!unassignedPeripherals.isEmpty()) {
			return GenerateCodeTips.UNASSIGNED_PERIPHERALS;
		}
		Map<String, Map<String, String>> peripherals = configuration.getPeripherals(false);
		if (peripherals.isEmpty()) {
			return GenerateCodeTips.NO_CONTEXT_TO_GENERATE;
		}
		UserZoneGuardWriter.startGeneration();
		try {
			Path src = project.getLocation().toFile().toPath().resolve("Core").resolve("Src");
			UserZoneGuardWriter.write(src.resolve("main.c"), mainFile(mcu, group, peripherals));
			for (Map.Entry<String, Map<String, String>> peripheral : peripherals.entrySet()) {
				UserZoneGuardWriter.write(src.resolve(peripheral.getKey().toLowerCase() + ".c"),
						peripheralFile(group, peripheral.getKey(), peripheral.getValue()));
			}
			project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
		} catch (Exception e) {
			throw new IllegalStateException("code generation failed", e);
		}
		return GenerateCodeTips.GENERATE_SUCESS;
	}

	/** The part number of the project's default configuration, null when it has none. */
	private static String projectPartNo(IProject project) {
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
		IConfiguration config = info == null ? null : info.getDefaultConfiguration();
		if (config == null || config.getToolChain() == null) {
			return null;
		}
		for (String core : new String[] { "arm", "riscv" }) {
			IOption option = config.getToolChain().getOptionBySuperClassId("com.cyralix.mbs." + core + ".option.targetMcu.partNo");
			if (option != null) {
				try {
					return option.getStringValue();
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	private static String mainFile(MCUSeletorInfo mcu, String group, Map<String, Map<String, String>> peripherals) {
		StringBuilder c = new StringBuilder("/* Generated for " + mcu.getPartNo() + " */\n#include \"" + group + ".h\"\n")
				.append("/* USER CODE BEGIN Includes */\n/* USER CODE END Includes */\n\n");
		for (String name : peripherals.keySet()) {
			c.append("void ").append(name.toLowerCase()).append("_init(void);\n");
		}
		c.append("\nint main(void)\n{\n");
		for (String name : peripherals.keySet()) {
			c.append("    ").append(name.toLowerCase()).append("_init();\n")
					.append("    /* USER CODE BEGIN ").append(name).append("_Init */\n    /* USER CODE END ").append(name).append("_Init */\n");
		}
		return c.append("    while (1) {\n        /* USER CODE BEGIN Loop */\n        /* USER CODE END Loop */\n    }\n}\n").toString();
	}

	private static String peripheralFile(String group, String name, Map<String, String> params) {
		StringBuilder c = new StringBuilder("#include \"" + group + ".h\"\n\n");
		params.forEach((param, value) -> c.append("#define ").append(name).append('_').append(param).append(' ').append(value).append('\n'));
		return c.append("\nvoid ").append(name.toLowerCase()).append("_init(void)\n{\n    /* USER CODE BEGIN ").append(name)
				.append("_Config */\n    /* USER CODE END ").append(name).append("_Config */\n}\n").toString();
	}
}
