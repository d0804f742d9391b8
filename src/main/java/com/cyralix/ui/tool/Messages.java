/*
 * Holds the plug-in's user-visible texts as public static String fields, which the Eclipse NLS
 * class fills from the properties bundle named by BUNDLE_NAME. On first use of the class, its
 * static initializer calls NLS.initializeMessages. That call matches each field name to a key in
 * the bundle for the current locale and assigns the text. Callers read the fields directly, since
 * there are no lookup methods. A field receives text only if the properties file has a key spelled
 * exactly like it.
 */
package com.cyralix.ui.tool;

import org.eclipse.osgi.util.NLS;

/* 
 * The class is for 
 * define messages use in entire plug-in.
 * get message from "messages.properties" to string.
 */

public class Messages extends NLS {
	/**
	 * Base name of the bundle: messages.properties in this package, with locale variants picked up
	 * by file-name suffix, for example messages_zh.properties.
	 */
	private static final String BUNDLE_NAME = "com.cyralix.ui.tool.messages"; //$NON-NLS-1$
	
	/**
	 * The fields are public, static and not final so NLS can assign them by reflection. Declaring
	 * one final would stop its text from being loaded.
	 */
	public static String SwitchLanguageHandler_DialogTitle;
	public static String SwitchLanguageHandler_DialogMessage;
	public static String SwitchLanguageHandler_English;
	public static String SwitchLanguageHandler_Chinese;
	public static String SwitchLanguageHandler_SettingsTitle;
	public static String SwitchLanguageHandler_AlreadySet;
	public static String SwitchLanguageHandler_SetAndRestart;
	
	/**
	 * Renaming a field here means renaming its key in every messages properties file as well, or
	 * the field no longer gets its text.
	 */
	public static String SwitchLanguageHandler_Error;
	public static String SwitchLanguageHandler_ErrorMessage;
	
	/**
	 * Values are bound once, when the class is initialized. A locale change made later in the same
	 * run does not rebind them.
	 */
	public static String SwitchLanguageHandler_ImportWindowTitle;

	/**
	 * Most keys in this IAR block have an MDK twin in the next block, such as IARCopyFirmware and
	 * MDKCopyFirmware.
	 */
	public static String SwitchLanguageHandler_ImportIARProjectTitle;
	public static String SwitchLanguageHandler_IARConvertConsole;
	public static String SwitchLanguageHandler_IARConvertBeginTask;
	public static String SwitchLanguageHandler_ParseIARProjectInfo;
	/**
	 * MissingCriticalInfo and MissingInfoSkip have no MDK counterpart, although their names carry
	 * no IAR tag.
	 */
	public static String SwitchLanguageHandler_MissingCriticalInfo;
	public static String SwitchLanguageHandler_IARProjectConverting;
	public static String SwitchLanguageHandler_IARConvertFailedDialogTitle;
	public static String SwitchLanguageHandler_MissingInfoSkip;
	public static String SwitchLanguageHandler_IARConvertFailedGeneric;
	public static String SwitchLanguageHandler_IARFileNotExistMessage;
	public static String SwitchLanguageHandler_IARFileNotExistDialogTitle;
	public static String SwitchLanguageHandler_IARRootFolderFailed;
	public static String SwitchLanguageHandler_IARProjectExists;
	public static String SwitchLanguageHandler_IARCreateProjectFolder;
	public static String SwitchLanguageHandler_IARInitializeMCUInfo;
	public static String SwitchLanguageHandler_IARModifyProjConfig;
	public static String SwitchLanguageHandler_IARCreateStructure;
	public static String SwitchLanguageHandler_IARAddVirtualAndLinks;
	public static String SwitchLanguageHandler_IARCopyFirmware;
	public static String SwitchLanguageHandler_IARAddIncludePath;
	public static String SwitchLanguageHandler_IARConvertCompleteDialogTitle;
	public static String SwitchLanguageHandler_IARConvertSuccess;
	/**
	 * The NoValidConfig, NoMatchMCU, Warning/Error prefix and
	 * ConversionContinueValid/ConversionFailedEnsureValid keys exist only for IAR.
	 */
	public static String SwitchLanguageHandler_IARNoValidConfig;
	public static String SwitchLanguageHandler_IARNoMatchMCU;
	public static String SwitchLanguageHandler_IARWarningPrefix;
	public static String SwitchLanguageHandler_IARConversionContinueValid;
	public static String SwitchLanguageHandler_IARErrorPrefix;
	public static String SwitchLanguageHandler_IARConversionFailedEnsureValid;
	
	/**
	 * This block has one key for each IAR step key above, except the IAR-only entries, so adding a
	 * conversion step to both imports means adding two keys here and in the properties files.
	 */
	public static String SwitchLanguageHandler_ImportMDKProjectTitle;
	public static String SwitchLanguageHandler_MDKConvertConsole;
	public static String SwitchLanguageHandler_MDKConvertBeginTask;
	public static String SwitchLanguageHandler_ParseMDKProjectInfo;
	public static String SwitchLanguageHandler_MDKProjectConverting;
	public static String SwitchLanguageHandler_MDKConvertFailedDialogTitle;
	public static String SwitchLanguageHandler_MDKConvertFailedGeneric;
	public static String SwitchLanguageHandler_MDKFileNotExistMessage;
	public static String SwitchLanguageHandler_MDKFileNotExistDialogTitle;
	public static String SwitchLanguageHandler_MDKRootFolderFailed;
	public static String SwitchLanguageHandler_MDKProjectExists;
	public static String SwitchLanguageHandler_MDKCreateProjectFolder;
	public static String SwitchLanguageHandler_MDKInitializeMCUInfo;
	public static String SwitchLanguageHandler_MDKModifyProjConfig;
	public static String SwitchLanguageHandler_MDKCreateStructure;
	public static String SwitchLanguageHandler_MDKAddVirtualAndLinks;
	public static String SwitchLanguageHandler_MDKCopyFirmware;
	public static String SwitchLanguageHandler_MDKAddIncludePath;
	public static String SwitchLanguageHandler_MDKConvertCompleteDialogTitle;
	public static String SwitchLanguageHandler_MDKConvertSuccess;
	
	/**
	 * In this block, only MDKWizardDescription names a project type. The IAR block after it adds
	 * its own description, EWP file prompt, mode tips, existence message and file filter.
	 */
	public static String SwitchLanguageHandler_MDKWizardDescription;
	public static String SwitchLanguageHandler_ProjectNameLabel;
	public static String SwitchLanguageHandler_ImportProjectLabel;
	public static String SwitchLanguageHandler_BrowseButton;
	public static String SwitchLanguageHandler_ModeLabel;
	public static String SwitchLanguageHandler_LinkSourceFile;
	public static String SwitchLanguageHandler_CopySourceFile;
	public static String SwitchLanguageHandler_LinkModeTip;
	public static String SwitchLanguageHandler_CopyModeTip;
	public static String SwitchLanguageHandler_SelectUvprojxDialogTitle;
	public static String SwitchLanguageHandler_ProjectExistsRenamePrompt;
	public static String SwitchLanguageHandler_ProjectNameEmptyError;
	
	public static String SwitchLanguageHandler_IARWizardDescription;
	public static String SwitchLanguageHandler_SelectEWPFile;

	/**
	 * Link and copy choices exist twice: LinkSourceFile/CopySourceFile above and
	 * LinkFilesRadio/CopyFilesRadio here, each with its own key and text.
	 */
	public static String SwitchLanguageHandler_GeneratingModeGroupTitle;
	public static String SwitchLanguageHandler_LinkFilesRadio;
	public static String SwitchLanguageHandler_CopyFilesRadio;
	public static String SwitchLanguageHandler_IARLinkModeTip;
	public static String SwitchLanguageHandler_IARCopyModeTip;
	public static String SwitchLanguageHandler_IARProjectExistsInWorkspace;
	public static String SwitchLanguageHandler_IARFileFilterName;

	/**
	 * The GenerateCode keys mostly use lower-case suffixes after the prefix, and the properties
	 * keys must match that casing exactly.
	 */
	public static String GenerateCode_warning_prefix;
	public static String GenerateCode_config_tab;
	public static String GenerateCode_clock_tab;
	public static String GenerateCode_Code_Tips;
	/**
	 * The _single and _multiple variants are separate keys, so singular and plural wording are
	 * chosen in code and written in the properties file.
	 */
	public static String GenerateCode_selector_invalid_single;
	public static String GenerateCode_selector_invalid_multiple;
	public static String GenerateCode_invalid_value_single;
	public static String GenerateCode_invalid_value_multiple;
	public static String GenerateCode_code_tips_prefix;
	public static String GenerateCode_do_generate_confirm;
	public static String GenerateCode_warning_title;
	/**
	 * The dialog button captions are translated keys as well, not platform defaults.
	 */
	public static String GenerateCode_button_yes;
	public static String GenerateCode_button_no;
	public static String GenerateCode_message_title;
	public static String GenerateCode_not_supported;
	public static String GenerateCode_message_generate_title;
	public static String GenerateCode_still_generate;
	public static String GenerateCode_progress_task;
	public static String GenerateCode_project_not_exist;
	public static String GenerateCode_firmwares_null;
	public static String GenerateCode_target_chip_not_exist;
	public static String GenerateCode_target_firmware_error;
	public static String GenerateCode_source_target_firmware_error;
	public static String GenerateCode_project_prefix;
	public static String GenerateCode_success;
	public static String GenerateCode_no_context;
	public static String GenerateCode_unassigned_peripherals;

	/**
	 * Texts for resolving generated content that was held back to protect user code.
	 */
	public static String PendingWrite_title;
	public static String PendingWrite_summaryHeader;
	public static String PendingWrite_summaryFooter;
	public static String PendingWrite_notesTitle;
	public static String PendingWrite_notesHeader;
	public static String PendingWrite_noteMigrated;
	public static String PendingWrite_noteDropped;
	/**
	 * The three option_ keys are separate fields, so each choice label is translated on its own.
	 */
	public static String PendingWrite_option_viewDiff;
	public static String PendingWrite_option_forceApplyAll;
	public static String PendingWrite_option_discardAll;
	public static String PendingWrite_forceApplyAllDone;
	public static String PendingWrite_forceApplyFailedHeader;
	public static String PendingWrite_inspectionWarning;
	public static String PendingWrite_resultTitle;
	/**
	 * The reason keys are separate from the option and diff keys, so each reason text can change
	 * without touching the others.
	 */
	public static String PendingWrite_reasonUnknown;
	public static String PendingWrite_reasonReadFailed;
	public static String PendingWrite_noDiff;
	public static String PendingWrite_hunkHeader;
	public static String PendingWrite_diffReadFailed;
	public static String PendingWrite_diffTitle;

	/**
	 * The Clear keys share the lower-case style used by GenerateCode.
	 */
	public static String Clear_message_title;
	public static String Clear_confirm_reset;
	public static String Clear_progress_task;
	public static String Clear_project_prefix;
	public static String Clear_success;

	/**
	 * The ImportGNUAction keys use lower-case suffixes except the last, MigrateToGDProject, whose
	 * key must keep its capitals.
	 */
	public static String ImportGNUAction_select_root_directory;
	public static String ImportGNUAction_browse;
	public static String ImportGNUAction_migrate;
	public static String ImportGNUAction_cancel;
	public static String ImportGNUAction_warning;
	public static String ImportGNUAction_select_directory;
	public static String ImportGNUAction_select_cproject;
	public static String ImportGNUAction_tips;
	public static String ImportGNUAction_migrate_failed;
	public static String ImportGNUAction_migrate_success;
	public static String ImportGNUAction_MigrateToGDProject;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
