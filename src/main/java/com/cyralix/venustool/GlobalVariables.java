package com.cyralix.venustool;

/**
 * State shared across the IDE: the project of the open configuration and its generation flags.
 */
public class GlobalVariables {

	public static final String LINKER_NO_WARN_RWX_SEGMENTS = "--no-warn-rwx-segments";

	private static final GlobalVariables instance = new GlobalVariables();

	public String ProjectName;
	public boolean isCodeGenFlag;
	public boolean isDirtyFlag;

	public static GlobalVariables getInstance() {
		return instance;
	}

	/** Whether the MCU selected in GlobalSelectInfo supports code generation, from the catalogue. */
	public boolean isSupportCodeGen() {
		return GlobalSelectInfo.getInstance().getMcuSeletorInfo().isCodeGenSupported();
	}

	/** The linker flags with --no-warn-rwx-segments appended once. */
	public static String appendLinkerNoWarnRwxSegments(String linkerFlags) {
		if (linkerFlags == null || linkerFlags.trim().isEmpty()) {
			return LINKER_NO_WARN_RWX_SEGMENTS;
		}
		if (linkerFlags.contains(LINKER_NO_WARN_RWX_SEGMENTS)) {
			return linkerFlags;
		}
		return linkerFlags + " " + LINKER_NO_WARN_RWX_SEGMENTS;
	}
}
