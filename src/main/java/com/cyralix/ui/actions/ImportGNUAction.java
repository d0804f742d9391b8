/*
 * Converts an Eclipse CDT .cproject built with the ilg.* GNU cross toolchain ids for ARM or RISC-V
 * into this plugin's own project format, started from a small SWT dialog. run first fetches the
 * default toolchain and make paths, then createWizard asks for the .cproject file, and its Migrate
 * button calls creatProjects. creatProjects parses the file and fills the instance fields: option
 * maps, path, symbol and library lists, and build steps. ConvertProject reads those fields to fill
 * the placeholders of a bundled text template, the original file is kept as cproject.bak, and
 * per-folder include paths are then appended as new folderInfo elements. Because the fields are
 * shared state, getToolsPath must run before ConvertProject, and creatProjects fills everything
 * else.
 */
package com.cyralix.ui.actions;

import com.cyralix.ui.CProjectXml;
import com.cyralix.ui.GNUArmProjectIds;
import com.cyralix.ui.GNUProjectIds;
import com.cyralix.ui.tool.Messages;
import com.cyralix.venustool.TargetOSInfo;
import com.cyralix.venustool.mcuxmlinfo.McuFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.internal.Workbench;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds all the state for a migration in its fields, and the fields are not reset between runs, so
 * a value that a later run of the same instance leaves unset keeps the earlier one.
 */
class ImportGNUAction extends Action {

	/**
	 * Set to arm.xml or riscv.xml once creatProjects has read the toolchain name. ConvertProject
	 * picks its branch by this value, and creatProjects appends it to the template folder path;
	 * while it is empty, neither branch runs.
	 */
	private String PROJECT_TEMPLATE_NAME = "";//项目模板的名称，根据不同的工程取不同的值

	/**
	 * Element names passed to CProjectXml lookups: option children carry the settings, tool
	 * children group them per tool, and folderInfo holds the settings for one resource path.
	 */
	private String OPTION = "option";
	private String TOOL = "tool";
	private String FOLDERINFO = "folderInfo";

	/**
	 * Project refreshed at the end; creatProjects replaces it with the project of the workbench
	 * selection, which can be null.
	 */
	private IProject project;
	String projectName;//工程的名称

	HashMap<String, String> optionMap = new HashMap<String, String>(); // toolChain options of the GNU project
	/**
	 * Options of the assembler, C compiler and linker tools, keyed as getAttributesMap returns
	 * them; each map is replaced when its tool is found in the root toolChain. ConvertProject
	 * reads CCompilerOptionMap for the C standard.
	 */
	HashMap<String, String> AssemblerOptionMap = new HashMap<String, String>();
	HashMap<String, String> CCompilerOptionMap = new HashMap<String, String>();
	HashMap<String, String> LinkerOptionMap = new HashMap<String, String>();

	/**
	 * C compiler and assembler include paths from the root toolChain, written as listOptionValue
	 * elements into the matching template placeholders.
	 */
	List<String> includePaths= new ArrayList<String>();
	List<String> assembler_includePaths = new ArrayList<String>();

	/**
	 * Preprocessor defines, forced include files and linker script entries of the C compiler and
	 * linker tools; each is a plain list of values rendered by listOptionValueToString.
	 */
	List<String> Symbols = new ArrayList<String>();
	List<String> includeFiles = new ArrayList<String>();
	List<String> scriptFile = new ArrayList<String>();

	/**
	 * Default install locations filled by getToolsPath; ConvertProject writes the path that
	 * matches the template, plus buildtoolPath, into the toolchain.path and buildtool.path
	 * placeholders.
	 */
	String RISCVtoolchainPath;
	String ARMtoolchainPath;
	String buildtoolPath;

	/**
	 * Pre- and post-build commands of the configuration, with their ${cross_*} variables resolved
	 * by stringReplace before they are escaped into the template.
	 */
	String preBuildStepValue;
	String postBuildStepValue;

	/**
	 * Linker libraries and library search paths, rendered into the linker libs and paths
	 * placeholders.
	 */
	List<String> Libs = new ArrayList<String>();
	List<String> Paths = new ArrayList<String>();

	/**
	 * Text of the linker's other option; it stays empty when the linker tool has none.
	 */
	String otherValue = "";
	List<String> tempStrList = new ArrayList<String>();// random id parts handed out so far

	HashMap<String, String> commandMap = new HashMap<String, String>(); // values for the ${cross_*} build step variables

	/**
	 * getToolsPath must come first because it fills the toolchain paths that ConvertProject writes
	 * later. createWizard only opens the dialog, so the conversion happens afterwards, when the
	 * user presses Migrate.
	 */
	public void run() {
		getToolsPath();
		createWizard();
	}

	/**
	 * Asks McuFactory for the default ARM and RISC-V toolchain paths and for the make build tool
	 * path, passing the keys as they stand. The results stay in fields until ConvertProject uses
	 * them.
	 */
	public void getToolsPath() {
		ARMtoolchainPath = McuFactory.getDefaultToolChainPath("ARM", "STDARMGCC15.2.1");
		RISCVtoolchainPath = McuFactory.getDefaultToolChainPath("RISCV", "STDRISCVGCC15.2.0");
		buildtoolPath = McuFactory.getDefaultToolChainBuildToolPath("MAKE4.2.1");
	}

	/**
	 * Builds a two-column shell: the path field and Browse on the first row, Migrate and Cancel on
	 * the second. open returns at once, so the listeners do the actual work later on the UI
	 * thread.
	 */
	public void createWizard() {
		Shell shell = new Shell();
		shell.setText(Messages.ImportGNUAction_select_root_directory);
		shell.setBounds(300, 200, 600, 150);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginTop = 10;
		layout.marginLeft = 10;
		layout.marginRight = 10;
		layout.verticalSpacing = 30;
		layout.horizontalSpacing = 10;
		shell.setLayout(layout);
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		shell.setLayoutData(layoutData);
		// Holds the full path of the chosen file; the Migrate handler reads it from here.
		Text pathText = new Text(shell, SWT.SINGLE | SWT.BORDER);
		layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		pathText.setLayoutData(layoutData);

		Button button = new Button(shell, SWT.NONE);
		button.setText(Messages.ImportGNUAction_browse);
		button.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				// Uses a file dialog because the Migrate handler wants the .cproject file itself,
				// not its folder. Cancelling the dialog returns null and leaves the field
				// unchanged.
				FileDialog fileDialog = new FileDialog(shell.getShell(), SWT.APPLICATION_MODAL);
				String browsedFile = fileDialog.open();
				if (browsedFile != null) {
					pathText.setText(browsedFile);
				}
			}
		});
		layoutData = new GridData(SWT.FILL, SWT.BOTTOM, false, false, 1, 1);
		layoutData.widthHint = 60;
		button.setLayoutData(layoutData);
		
		Button buttonOK = new Button(shell, SWT.NONE);
		buttonOK.setText(Messages.ImportGNUAction_migrate);
		layoutData = new GridData(SWT.RIGHT,
				SWT.BOTTOM, false, false, 1, 1);
		layoutData.widthHint = 60;
		buttonOK.setLayoutData(layoutData);
				
		Button buttonCancel = new Button(shell, SWT.NONE);
		buttonCancel.setText(Messages.ImportGNUAction_cancel);
		layoutData = new GridData(SWT.RIGHT,
				SWT.BOTTOM, false, false, 1, 1);
		layoutData.widthHint = 60;
		buttonCancel.setLayoutData(layoutData);
		
		buttonOK.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The path is split on backslash on Windows (the regex \\\\ matches one backslash)
				// and on the file separator on Linux, and only the last segment is checked. For
				// C:\work\demo\.cproject that segment is .cproject, so the dialog closes and
				// creatProjects runs; a name such as demo.cproject fails the exact comparison and
				// shows a warning.
				String path = pathText.getText();
				// An empty field shows a warning and keeps the dialog open for another try.
				if(pathText.getText().equals("")){
					MessageDialog.openInformation(Display.getCurrent().getActiveShell(), Messages.ImportGNUAction_warning, Messages.ImportGNUAction_select_directory);
				}
				else{
					String[] pathParts = null;
					if (TargetOSInfo.isWindows()) {
						pathParts = path.split("\\\\");
					}
					else if (TargetOSInfo.isLinux()) {
						pathParts = path.split(File.separator);
					}
					// Java's split drops trailing empty strings, so C:\work\ yields work as its
					// last segment and is rejected like any other name that is not .cproject.
					String selectFile = pathParts[pathParts.length - 1];
					if(selectFile.equals(".cproject")){
						// The dialog is closed before the conversion starts, so retrying after a
						// failed migration means running the action again.
						shell.close();
						creatProjects(path);
					}else{
						MessageDialog.openInformation(Display.getCurrent().getActiveShell(), Messages.ImportGNUAction_warning, Messages.ImportGNUAction_select_cproject);
					}
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		buttonCancel.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Cancel only closes the shell; apart from the toolchain paths set in run, no
				// field has been changed.
				shell.close();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		shell.open();
	}

	/**
	 * Reads the chosen .cproject and collects its toolchain, tool and build step settings into the
	 * fields. It then backs up the file, writes the converted template in its place and finally
	 * copies the per-folder include paths. I/O errors during conversion put the original file back,
	 * show the failure message and stop before the success message and refresh.
	 */
	public void creatProjects(String projectPath){
		// A read failure only prints the stack trace and leaves sbInput null. That skips the
		// already-converted check below, and the parse step further down then decides what
		// happens.
		StringBuilder sbInput = null;
		try {
			sbInput = readXML(projectPath);
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		if (sbInput != null) {
			String inputFile = sbInput.toString();
			// Text that already contains this plugin's own arm or riscv option id prefix marks a
			// project that is already in the target format, so the migration stops before any file
			// is touched.
			if (inputFile.contains("com.cyralix.mbs.arm.option") || inputFile.contains("com.cyralix.mbs.riscv.option")) {
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Tips", "Migrate failed ! The project may not be a GNU project, please check.");
				return;
			}
		}

		// The folder path is rebuilt from every segment except the last. On Windows,
		// C:\work\demo\.cproject splits into C:, work, demo and .cproject, giving C:\work\demo. On
		// Linux, /home/u/demo/.cproject has an empty first segment, so the result again starts
		// with / and reads /home/u/demo.
		String resourcefilepath = projectPath;
		String[] splits = null;
		if (TargetOSInfo.isWindows()) {
			splits = resourcefilepath.split("\\\\");
		}
		else if (TargetOSInfo.isLinux()) {
			splits = resourcefilepath.split(File.separator);
		}
		String projectFolderPath = splits[0];
		for(int n = 1; n < splits.length - 1;n++){
			projectFolderPath = projectFolderPath + File.separator + splits[n];
		}
		// Handle to the original file; it is later renamed to the backup, and its path is reused
		// for the converted output.
		File GNUfile = new File(resourcefilepath);

		Document document = null;
		try {
			// Parse errors are only printed. A null document then shows the failure message and
			// returns before any file is renamed.
			document = CProjectXml.parseFileToDocument(GNUfile);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (document == null) {
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), Messages.ImportGNUAction_tips, Messages.ImportGNUAction_migrate_failed);
			return;
		}

		Element rootElement = document.getDocumentElement();
		// The project name is the part of the project id, in the second top-level storageModule,
		// before the first dot; an id such as demo.x.1 gives demo. The name later replaces the
		// projectName placeholder in the template. get(1) needs at least two storageModule
		// children.
		Element storageModuleFirst = CProjectXml.getFirstChild(rootElement, "storageModule");
		List<Element> fstorageModuleList = CProjectXml.getChildrenList(rootElement, "storageModule");
		Element storageModuleSecond = fstorageModuleList.get(1);
		Element projectChild = CProjectXml.getFirstChild(storageModuleSecond, "project");
		String projectID = CProjectXml.getIdAttribute(projectChild);
		String[] projectIDs = projectID.split("\\.");
		projectName = projectIDs[0];

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		workspace.getRoot();

		// The refresh target is the project of whatever resource is first in the current workbench
		// selection, not necessarily the project that owns the chosen file. With no resource
		// selected it is null, and the refresh at the end is skipped.
		project = getCurrentProject();

		// Walks from cconfiguration to its second storageModule, then to its configuration and its
		// first folderInfo, which holds the project-wide toolChain. Later folderInfo siblings
		// carry per-folder settings, which are handled after the write.
		Element cconfiguration = CProjectXml.getFirstChild(storageModuleFirst, "cconfiguration");
		List<Element> storageModuleList = CProjectXml.getChildrenList(cconfiguration, "storageModule");
		Element cdtBuildSystem = storageModuleList.get(1);
		Element configuration = CProjectXml.getFirstChild(cdtBuildSystem, "configuration");
		Element folderInfo = CProjectXml.getFirstChild(configuration, "folderInfo");
		Element toolChain = CProjectXml.getFirstChild(folderInfo, "toolChain");
		// The toolChain's name, not its id, decides which template applies.
		String toolchainName = CProjectXml.getAttributeValueByName(toolChain, "name"); // toolChain's name

		// Toolchain-level options go into optionMap for ConvertProject; the tool children are
		// scanned per architecture below.
		List<Element> optionList = CProjectXml.getChildrenList(toolChain, OPTION);
		List<Element> toolList = CProjectXml.getChildrenList(toolChain, TOOL);

		// Keys are option ids; ConvertProject looks them up with containsKey and uses a default
		// when one is absent.
		optionMap = CProjectXml.getAttributesMap(optionList);

		// The build steps are read before the cross_* values are known, and each branch below
		// resolves them with stringReplace.
		preBuildStepValue = CProjectXml.getPreBuildStepAttribute(configuration);
		postBuildStepValue = CProjectXml.getPostBuildStepAttribute(configuration);

		// Empty-string defaults give stringReplace a value for every variable, so for example
		// ${cross_objcopy} with no matching option simply vanishes. The branch below overwrites a
		// key only when the toolchain defines the option.
		commandMap.put("cross_prefix", "");
		commandMap.put("cross_objcopy", "");
		commandMap.put("cross_objdump", "");
		commandMap.put("cross_suffix", "");

		// The ARM test is case-insensitive and runs first, so a name containing both ARM and
		// RISC-V takes the ARM template. A name matching neither leaves PROJECT_TEMPLATE_NAME
		// unchanged, which is empty on a first run. The template path then ends at the folder,
		// reading it throws FileNotFoundException, and the catch below restores the original file.
		if(toolchainName.toUpperCase().contains("ARM")){
			PROJECT_TEMPLATE_NAME = "arm.xml";

			// Each cross_* value is copied only when the toolchain sets that option; otherwise the
			// empty default stays.
			if(optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.command.prefix")){
				commandMap.put("cross_prefix", optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.command.prefix"));
			}
			if(optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.command.objcopy")){
				commandMap.put("cross_objcopy", optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.command.objcopy"));
			}
			if(optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.command.objdump")){
				commandMap.put("cross_objdump", optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.command.objdump"));
			}
			if(optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.command.suffix")){
				commandMap.put("cross_suffix", optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.command.suffix"));
			}

			// resolve the ${cross_*} variables in the build steps
			preBuildStepValue = stringReplace(preBuildStepValue);
			postBuildStepValue = stringReplace(postBuildStepValue);

			System.out.println("preBuildStepValue为："+preBuildStepValue);
			System.out.println("postBuildStepValue为："+postBuildStepValue);

			// Each recognised tool id replaces its related fields. Tools with other ids, and tools
			// that are missing, leave those fields at their earlier values, which are empty lists
			// on a first run.
			for (int i = 0; i < toolList.size(); i++) {
				Element toolChild = toolList.get(i);
				String id = CProjectXml.getIdAttribute(toolChild);
				System.out.println("id为：" + id);
				if(id.equals("ilg.gnuarmeclipse.managedbuild.cross.tool.assembler")){
					List<Element> toolOptionList = CProjectXml.getChildrenList(toolChild, OPTION);
					AssemblerOptionMap = CProjectXml.getAttributesMap(toolOptionList);
					// getValueListAttribute collects the listOptionValue values of the option with
					// this id from the tool's options.
					assembler_includePaths = CProjectXml.getValueListAttribute(toolOptionList,"ilg.gnuarmeclipse.managedbuild.cross.option.assembler.include.paths");
				}else if(id.equals("ilg.gnuarmeclipse.managedbuild.cross.tool.c.compiler")){
					List<Element> toolOptionList = CProjectXml.getChildrenList(toolChild, OPTION);
					CCompilerOptionMap = CProjectXml.getAttributesMap(toolOptionList);
					includePaths = CProjectXml.getValueListAttribute(toolOptionList, "ilg.gnuarmeclipse.managedbuild.cross.option.c.compiler.include.paths");
					Symbols = CProjectXml.getValueListAttribute(toolOptionList, "ilg.gnuarmeclipse.managedbuild.cross.option.c.compiler.defs");
					includeFiles = CProjectXml.getValueListAttribute(toolOptionList, "ilg.gnuarmeclipse.managedbuild.cross.option.c.compiler.include.files");
				}else if(id.equals("ilg.gnuarmeclipse.managedbuild.cross.tool.c.linker")){
					List<Element> toolOptionList = CProjectXml.getChildrenList(toolChild, OPTION);
					LinkerOptionMap = CProjectXml.getAttributesMap(toolOptionList);
					scriptFile = CProjectXml.getValueListAttribute(toolOptionList, "ilg.gnuarmeclipse.managedbuild.cross.option.c.linker.scriptfile");
					Libs = CProjectXml.getValueListAttribute(toolOptionList, "ilg.gnuarmeclipse.managedbuild.cross.option.c.linker.libs");
					Paths = CProjectXml.getValueListAttribute(toolOptionList, "ilg.gnuarmeclipse.managedbuild.cross.option.c.linker.paths");

					// Setting j to the size ends the loop at the first option whose id is the
					// linker other option, so only that first value is kept.
					for(int j = 0; j<toolOptionList.size(); j++){
						Element optionChange = toolOptionList.get(j);
						System.out.println("GNUArmProjectIds.OPTION_LINKER_OTHER):"+GNUArmProjectIds.OPTION_LINKER_OTHER);
						System.out.println("CProjectXml.getIdAttribute(optionChange)):"+CProjectXml.getIdAttribute(optionChange));
						if(CProjectXml.getIdAttribute(optionChange).equals(GNUArmProjectIds.OPTION_LINKER_OTHER)){
							// getOtherValueAttribute reads the option's value as a single string,
							// not as a list.
							otherValue = CProjectXml.getOtherValueAttribute(optionChange);
							System.out.println("otherValue为："+otherValue);
							j = toolOptionList.size();
						}
					}



				}
			}

		}else if(toolchainName.toUpperCase().contains("RISC-V")){
			// Same steps as the ARM branch, using the riscv ids. The prefix, objcopy, objdump and
			// suffix option ids and the C compiler tool id come from GNUProjectIds constants.
			PROJECT_TEMPLATE_NAME = "riscv.xml";
			if(optionMap.containsKey(GNUProjectIds.OPTION_COMMAND_PREFIX)){
				commandMap.put("cross_prefix", optionMap.get(GNUProjectIds.OPTION_COMMAND_PREFIX));
			}
			if(optionMap.containsKey(GNUProjectIds.OPTION_COMMAND_OBJCOPY)){
				commandMap.put("cross_objcopy", optionMap.get(GNUProjectIds.OPTION_COMMAND_OBJCOPY));
			}
			if(optionMap.containsKey(GNUProjectIds.OPTION_COMMAND_OBJDUMP)){
				commandMap.put("cross_objdump", optionMap.get(GNUProjectIds.OPTION_COMMAND_OBJDUMP));
			}
			if(optionMap.containsKey(GNUProjectIds.OPTION_COMMAND_SUFFIX)){
				commandMap.put("cross_suffix", optionMap.get(GNUProjectIds.OPTION_COMMAND_SUFFIX));
			}
			// resolve the ${cross_*} variables in the build steps
			preBuildStepValue = stringReplace(preBuildStepValue);
			postBuildStepValue = stringReplace(postBuildStepValue);	

			System.out.println("preBuildStepValue为："+preBuildStepValue);
			System.out.println("postBuildStepValue为："+postBuildStepValue);

			for (int i = 0; i < toolList.size(); i++) {
				Element toolChild = toolList.get(i);
				String id = CProjectXml.getIdAttribute(toolChild);
				// Tool ids are compared exactly, so a tool whose id carries an extra suffix is not
				// recognised.
				if(id.equals("ilg.gnumcueclipse.managedbuild.cross.riscv.tool.assembler")){
					List<Element> toolOptionList = CProjectXml.getChildrenList(toolChild, OPTION);
					AssemblerOptionMap = CProjectXml.getAttributesMap(toolOptionList);
					assembler_includePaths = CProjectXml.getValueListAttribute(toolOptionList,"ilg.gnumcueclipse.managedbuild.cross.riscv.option.assembler.include.paths");
				}else if(id.equals(GNUProjectIds.TOOL_CCOMPILER)){
					System.out.println("GNUProjectIds.TOOL_CCOMPILER为："+GNUProjectIds.TOOL_CCOMPILER);
					List<Element> toolOptionList = CProjectXml.getChildrenList(toolChild, OPTION);
					CCompilerOptionMap = CProjectXml.getAttributesMap(toolOptionList);
					includePaths = CProjectXml.getValueListAttribute(toolOptionList, "ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.compiler.include.paths");
					Symbols = CProjectXml.getValueListAttribute(toolOptionList, "ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.compiler.defs");
					includeFiles = CProjectXml.getValueListAttribute(toolOptionList, "ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.compiler.include.files");
				}else if(id.equals("ilg.gnumcueclipse.managedbuild.cross.riscv.tool.c.linker")){
					List<Element> toolOptionList = CProjectXml.getChildrenList(toolChild, OPTION);
					LinkerOptionMap = CProjectXml.getAttributesMap(toolOptionList);
					scriptFile = CProjectXml.getValueListAttribute(toolOptionList, "ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.linker.scriptfile");
					Libs = CProjectXml.getValueListAttribute(toolOptionList, "ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.linker.libs");
					Paths = CProjectXml.getValueListAttribute(toolOptionList, "ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.linker.paths");
					for(int j = 0; j<toolOptionList.size(); j++){
						Element optionChange = toolOptionList.get(j);
						if(CProjectXml.getIdAttribute(optionChange).equals("ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.linker.other")){
							otherValue = CProjectXml.getOtherValueAttribute(optionChange);
							System.out.println("otherValue为："+otherValue);
							j = toolOptionList.size();
						}
					}				
				}				
			}
		}

		// The original is moved aside as cproject.bak in the same folder before the new content is
		// written under the original name. The catch blocks rename the backup back when an I/O
		// error occurs.
		String destfilepath = projectFolderPath + File.separator + "cproject.bak";
		GNUfile.renameTo(new File(destfilepath));
		try {

			// locate the project template shipped with the plugin
			String pluginPath = null,projectXMLPath = null;
			// On Windows the path of the bundle's file URL looks like /C:/..., so the leading
			// slash is cut off to get a usable file path. On Linux the slash is kept because it
			// starts the absolute path.
			try {
				if (TargetOSInfo.isWindows()) {
					pluginPath = FileLocator.toFileURL(Platform.getBundle("com.cyralix.ui").getEntry("")).getPath().substring(1);
				}
				else if (TargetOSInfo.isLinux()) {
					pluginPath = FileLocator.toFileURL(Platform.getBundle("com.cyralix.ui").getEntry("")).getPath();
				}
			}
			catch (IOException e1) {
				e1.printStackTrace();
			}
			// Templates live in the plugin's cprojectTemplate folder and are chosen by
			// PROJECT_TEMPLATE_NAME.
			projectXMLPath = pluginPath + "cprojectTemplate" + File.separator + PROJECT_TEMPLATE_NAME;

			StringBuilder sb = readXML(projectXMLPath);
			// The template is read as plain text; it is not parsed before the replacements.
			String input = sb.toString();
			// ConvertProject works on that text rather than a DOM, swapping each placeholder id
			// for its value by string replacement.
			String str = ConvertProject(input);			



			// The converted content is written back to the chosen .cproject path itself.
			String targetPath = resourcefilepath;

			// Overwrites the original path; FileWriter uses the platform default encoding.
			FileWriter fout = new FileWriter(targetPath);
			fout.write(str.toCharArray());
			fout.close();

			// carry the folder specific include paths over into the new file
			List<Element> folderInfoList = CProjectXml.getChildrenList(configuration, FOLDERINFO);
			int size_folderInfoList = folderInfoList.size();

			// A single folderInfo means no folder has its own settings, so the file just written
			// is final. Otherwise the written file is parsed again so that new folderInfo elements
			// can be appended to it.
			if(size_folderInfoList>1){
				File folderfile = new File(targetPath);
				Document convertedDocument = null;
				try {
					convertedDocument = CProjectXml.parseFileToDocument(folderfile);
				} catch (ParserConfigurationException e) {
					// Wrapping parse failures as IOException sends them to the catch that restores
					// the backup.
					throw new IOException(e);
				} catch (SAXException e) {
					throw new IOException(e);
				}

				// Iterates the children of the source configuration, not of the converted
				// document, so each per-folder folderInfo of the GNU project is visited in
				// document order.
				NodeList nodeList = configuration.getChildNodes();
				for(int i=0;i<nodeList.getLength();i++){
					Node node = nodeList.item(i);

					if (node.getNodeType()==Node.ELEMENT_NODE&&node.getNodeName().equals(FOLDERINFO)) {
						// A per-folder folderInfo carries its folder path in resourcePath, and
						// that value is copied unchanged into the new element.
						String value_resourcePath = CProjectXml.getResourcePathAttribute((Element)node);
						// The empty resourcePath marks the root folderInfo, whose settings the
						// template already covers.
						if(value_resourcePath.equals("")){
							System.out.println("第一个folderInfo不处理");
							continue;
						}

						Element toolChain_folder = CProjectXml.getFirstChild((Element)node, "toolChain");
						String toolchainName_folder = CProjectXml.getAttributeValueByName(toolChain_folder, "name");
						List<Element> toolList_folder = CProjectXml.getChildrenList(toolChain_folder, TOOL);
						Map<String, Map<String, String>> map_ListOptionValue = null;


						// Unlike the root check, these tests are case-sensitive and try RISC-V
						// first.
						if(toolchainName_folder.contains("RISC-V")){

							for (int j = 0; j < toolList_folder.size(); j++) {
								Element toolChild = toolList_folder.get(j);
								String id = CProjectXml.getIdAttribute(toolChild);

								// Only the first C compiler tool that has include paths is copied:
								// break stops the scan once setFolderElement has appended and
								// saved. A folder whose compiler has no include paths gets no
								// folderInfo.
								if(id.equals(GNUProjectIds.TOOL_CCOMPILER)){
									List<Element> toolOptionList = CProjectXml.getChildrenList(toolChild, OPTION);
									// The include paths keep the builtIn flag they had in the
									// source, as read by getListOptionValue.
									map_ListOptionValue = getListOptionValue(toolOptionList,"ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.compiler.include.paths");
									if(!map_ListOptionValue.isEmpty()){
										// Each call appends to the same convertedDocument and
										// rewrites targetPath, so after the loop the file holds
										// every added folderInfo.
										setFolderElement(convertedDocument,value_resourcePath,map_ListOptionValue,targetPath);
										break;
									}
								}
							}
						}else if(toolchainName_folder.contains("ARM")){
							for (int j = 0; j < toolList_folder.size(); j++) {
								Element toolChild = toolList_folder.get(j);
								String id = CProjectXml.getIdAttribute(toolChild);

								if(id.equals("ilg.gnuarmeclipse.managedbuild.cross.tool.c.compiler")){
									List<Element> toolOptionList = CProjectXml.getChildrenList(toolChild, OPTION);
									map_ListOptionValue = getListOptionValue(toolOptionList,"ilg.gnuarmeclipse.managedbuild.cross.option.c.compiler.include.paths");
									if(!map_ListOptionValue.isEmpty()){
										setARMFolderElement(convertedDocument,value_resourcePath,map_ListOptionValue,targetPath);
										break;										
									}
								}
							}
						}
					}				
				}
			}else{
				System.out.println("不进行处理！");
			}
		} catch (FileNotFoundException e1) {
			// the original file is put back in place of what was written
			GNUfile.delete();
			new File(destfilepath).renameTo(GNUfile);
			// Returning here skips both the success message and the refresh.
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), Messages.ImportGNUAction_tips, Messages.ImportGNUAction_migrate_failed);
			e1.printStackTrace();
			return;
		} catch (IOException e) {
			// Same restore as above for any other I/O error, including the wrapped parse errors of
			// the converted file.
			GNUfile.delete();
			new File(destfilepath).renameTo(GNUfile);
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), Messages.ImportGNUAction_tips, Messages.ImportGNUAction_migrate_failed);
			e.printStackTrace();
			return;
		}

		// Also reached when setFolderElement fails, because that method only prints its own
		// errors.
		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), Messages.ImportGNUAction_tips, Messages.ImportGNUAction_migrate_success);

		if (project != null) {
			try {
				// Refreshes the selected project at full depth so the workspace sees the file
				// changes made through java.io.
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e) {

				e.printStackTrace();
			}
		}
	}

	/*
	 * Fills the placeholders of the project template with the values
	 * read from the GNU project and returns the new .cproject content.
	 */
	public String ConvertProject(String input){

		// Each list is rendered once, up front, into listOptionValue elements. An empty list
		// becomes an empty string, which removes its placeholder.
		String includePathsString = listOptionValueToString(includePaths);
		String includeFilesString = listOptionValueToString(includeFiles);
		String symbolsString = listOptionValueToString(Symbols);
		String scriptFileString = listOptionValueToString(scriptFile);
		String libsString = listOptionValueToString(Libs);
		String pathsString = listOptionValueToString(Paths);

		// Every replace below is a plain substring replacement over the whole template text, and
		// it hits all occurrences. A placeholder that is a prefix of another (warnings.pedantic of
		// warnings.pedanticerrors) is therefore replaced after the longer one. A substituted value
		// that happens to contain a later placeholder is rewritten as well.
		String output = input.replace("projectName", projectName);

		// The assembler include list is rendered the same way.
		String assembler_includePathsString = listOptionValueToString(assembler_includePaths);
		
		
		
		// The branch is chosen by the template name set in creatProjects; for any other value,
		// only projectName is replaced in the output.
		if(PROJECT_TEMPLATE_NAME.equals("riscv.xml")){//RISC-V
			// initMapping fills correspondingMap, which translates a source option value id into
			// the value id the template expects, so it must run before any lookup below.
			GNUProjectIds.initMapping();

			// For enumerated options, the source value, or a default value id when the option is
			// absent, is looked up in correspondingMap. For example, a missing isa.base option
			// uses the arch.default id, and the id mapped from it replaces the placeholder.
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.isa.base", GNUProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.isa.base")?
							optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.isa.base"):"ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.arch.default"));
			// Boolean options are copied as their raw value and default to false when absent.
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.isa.atomic",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.isa.atomic")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.isa.atomic"):"false");

			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.isa.multiply",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.isa.multiply")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.isa.multiply"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.isa.compressed",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.isa.compressed")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.isa.compressed"):"false");

			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.abi.integer", GNUProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.abi.integer")?
							optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.abi.integer"):"ilg.gnumcueclipse.managedbuild.cross.riscv.option.abi.integer.default"));
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.tune", GNUProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.tune")?
							optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.tune"):"ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.tune.default"));
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.codemodel", GNUProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.codemodel")?
							optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.codemodel"):"ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.codemodel.default"));
			// The numeric value is copied as it is; a missing value becomes 8.
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.smalldatalimit",
					optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.smalldatalimit")?
							optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.smalldatalimit"):"8");
			// A missing saverestore becomes true, the one flag in this branch whose default is
			// true.
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.saverestore",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.saverestore")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.saverestore"):"true");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.fdiv",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.fdiv")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.fdiv"):"false");
			// Free-text other options default to the empty string.
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.other",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.other")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.target.other"):"");

			// The optimization level falls back to the level.none id before mapping.
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.level",GNUProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.level")?
							optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.level"):"ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.level.none"));
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.messagelength",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.messagelength")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.messagelength"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.signedchar",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.signedchar")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.signedchar"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.functionsections",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.functionsections")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.functionsections"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.datasections",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.datasections")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.datasections"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.nocommon",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.nocommon")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.nocommon"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.noinlinefunctions",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.noinlinefunctions")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.noinlinefunctions"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.freestanding",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.freestanding")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.freestanding"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.nobuiltin",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.nobuiltin")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.nobuiltin"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.spconstant",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.spconstant")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.spconstant"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.PIC",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.PIC")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.PIC"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.lto",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.lto")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.lto"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.nomoveloopinvariants",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.nomoveloopinvariants")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.nomoveloopinvariants"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.other",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.other")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.optimization.other"):"");

			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.syntaxonly",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.syntaxonly")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.syntaxonly"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.pedanticerrors",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.pedanticerrors")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.pedanticerrors"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.pedantic",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.pedantic")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.pedantic"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.allwarn",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.allwarn")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.allwarn"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.nowarn",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.nowarn")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.nowarn"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.extrawarn",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.extrawarn")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.extrawarn"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.conversion",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.conversion")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.conversion"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.uninitialized",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.uninitialized")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.uninitialized"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.unused",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.unused")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.unused"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.padded",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.padded")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.padded"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.floatequal",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.floatequal")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.floatequal"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.shadow",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.shadow")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.shadow"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.pointerarith",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.pointerarith")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.pointerarith"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.logicalop",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.logicalop")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.logicalop"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.agreggatereturn",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.agreggatereturn")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.agreggatereturn"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.missingdeclaration",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.missingdeclaration")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.missingdeclaration"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.toerrors",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.toerrors")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.toerrors"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.other",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.other")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.warnings.other"):"");

			// Debug level and format are mapped through correspondingMap like the target options.
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.level",GNUProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.level")?
							optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.level"):"ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.level.default"));		
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.format",GNUProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.format")?
							optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.format"):"ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.format.default"));							
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.prof",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.prof")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.prof"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.gprof",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.gprof")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.gprof"):"false");
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.other",optionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.other")?
					optionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.debugging.other"):"");

			// The toolchain and build tool paths come from getToolsPath, not from the source
			// project.
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.toolchain.path",RISCVtoolchainPath);
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.buildtool.path",buildtoolPath);

			// List placeholders take the prebuilt listOptionValue strings, in which each value is
			// already escaped.
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.compiler.include.paths", includePathsString);
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.compiler.include.files", includeFilesString);

			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.compiler.defs", symbolsString);

			// The C standard comes from the C compiler tool's options, not from the
			// toolchain-level optionMap, and is then mapped like the other enumerated options.
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.compiler.std", GNUProjectIds.correspondingMap.get(
					CCompilerOptionMap.containsKey("ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.compiler.std")?CCompilerOptionMap.get("ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.compiler.std"):
						"ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.compiler.std.default"));					


			// Build steps go through escapeAttribute because they end up inside an attribute and
			// may contain quotes, &, < or >.
			output = output.replace("prebuildStepValue",CProjectXml.escapeAttribute(preBuildStepValue));
			output = output.replace("postbuildStepValue",CProjectXml.escapeAttribute(postBuildStepValue));

			// Linker script, libraries and library paths use their prebuilt strings.
			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.linker.scriptfile", scriptFileString);

			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.linker.libs", libsString); 

			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.c.linker.paths", pathsString);

			// The otherValue placeholder gets the linker other value, escaped the same way.
			output = output.replace("otherValue", CProjectXml.escapeAttribute(otherValue));

			output = output.replace("ilg.gnumcueclipse.managedbuild.cross.riscv.option.assembler.include.paths", assembler_includePathsString);
		}
		else if(PROJECT_TEMPLATE_NAME.equals("arm.xml")){//ARM
			// Mirrors the RISC-V branch using the GNUArmProjectIds mappings and the ARM ids; all
			// five target options go through correspondingMap.
			GNUArmProjectIds.initMapping();

			// A missing family option falls back to the mcpu id given here before mapping.
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.family", GNUArmProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.family")?
							optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.family"):"ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.mcpu.cortex-m3"));
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.architecture", GNUArmProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.architecture")?
							optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.architecture"):"ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.arch.none"));
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.fpu.abi", GNUArmProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.fpu.abi")?
							optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.fpu.abi"):"ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.fpu.abi.default"));
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.fpu.unit", GNUArmProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.fpu.unit")?
							optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.fpu.unit"):"ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.fpu.unit.default"));
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.instructionset", GNUArmProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.instructionset")?
							optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.instructionset"):"ilg.gnuarmeclipse.managedbuild.cross.option.arm.target.instructionset.default"));


			// This branch has no isa, abi, tune, codemodel or small-data options; the remaining
			// options use the same defaults as the RISC-V branch.
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.target.other",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.target.other")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.target.other"):"");

			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.level",GNUArmProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.level")?
							optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.level"):"ilg.gnuarmeclipse.managedbuild.cross.option.optimization.level.none"));
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.messagelength",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.messagelength")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.messagelength"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.signedchar",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.signedchar")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.signedchar"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.functionsections",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.functionsections")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.functionsections"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.datasections",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.datasections")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.datasections"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.nocommon",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.nocommon")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.nocommon"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.noinlinefunctions",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.noinlinefunctions")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.noinlinefunctions"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.freestanding",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.freestanding")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.freestanding"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.nobuiltin",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.nobuiltin")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.nobuiltin"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.spconstant",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.spconstant")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.spconstant"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.PIC",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.PIC")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.PIC"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.lto",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.lto")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.lto"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.nomoveloopinvariants",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.nomoveloopinvariants")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.nomoveloopinvariants"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.other",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.other")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.other"):"");

			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.syntaxonly",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.syntaxonly")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.syntaxonly"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.pedanticerrors",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.pedanticerrors")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.pedanticerrors"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.pedantic",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.pedantic")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.pedantic"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.allwarn",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.allwarn")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.allwarn"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.nowarn",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.nowarn")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.nowarn"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.extrawarn",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.extrawarn")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.extrawarn"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.conversion",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.conversion")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.conversion"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.uninitialized",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.uninitialized")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.uninitialized"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.unused",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.unused")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.unused"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.padded",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.padded")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.padded"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.floatequal",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.floatequal")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.floatequal"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.shadow",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.shadow")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.shadow"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.pointerarith",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.pointerarith")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.pointerarith"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.logicalop",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.logicalop")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.logicalop"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.agreggatereturn",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.agreggatereturn")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.agreggatereturn"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.missingdeclaration",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.missingdeclaration")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.missingdeclaration"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.toerrors",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.toerrors")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.toerrors"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.other",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.other")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.warnings.other"):"");

			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.level",GNUArmProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.level")?
							optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.level"):"ilg.gnuarmeclipse.managedbuild.cross.option.debugging.level.default"));		
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.format",GNUArmProjectIds.correspondingMap.get
					(optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.format")?
							optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.format"):"ilg.gnuarmeclipse.managedbuild.cross.option.debugging.format.default"));							
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.prof",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.prof")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.prof"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.gprof",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.gprof")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.gprof"):"false");
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.other",optionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.other")?
					optionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.debugging.other"):"");

			// The ARM template gets the ARM toolchain path.
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.toolchain.path",ARMtoolchainPath);
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.buildtool.path",buildtoolPath);

			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.c.compiler.include.paths", includePathsString);
			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.c.compiler.include.files", includeFilesString);

			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.c.compiler.defs", symbolsString);

			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.c.compiler.std", GNUArmProjectIds.correspondingMap.get(
					CCompilerOptionMap.containsKey("ilg.gnuarmeclipse.managedbuild.cross.option.c.compiler.std")?CCompilerOptionMap.get("ilg.gnuarmeclipse.managedbuild.cross.option.c.compiler.std"):
						"ilg.gnuarmeclipse.managedbuild.cross.option.c.compiler.std.default"));					


			// Build steps are escaped as in the RISC-V branch.
			output = output.replace("prebuildStepValue",CProjectXml.escapeAttribute(preBuildStepValue));
			output = output.replace("postbuildStepValue",CProjectXml.escapeAttribute(postBuildStepValue));

			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.c.linker.scriptfile", scriptFileString);

			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.c.linker.libs", libsString); 

			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.c.linker.paths", pathsString);

			output = output.replace("otherValue", CProjectXml.escapeAttribute(otherValue));			

			output = output.replace("ilg.gnuarmeclipse.managedbuild.cross.option.assembler.include.paths", assembler_includePathsString);
		}


		// A placeholder that is not in the template is left alone because replace finds nothing,
		// and any template text without a matching replace call stays as it is.
		return output;
	}

	/**
	 * Turns each value into one listOptionValue element with builtIn="false", and each element
	 * ends in a carriage return. For example, [inc, src] gives two elements. An empty list gives
	 * an empty string, so the placeholder simply disappears. Values are escaped for the attribute,
	 * so a define such as VERSION="1.0" stays one value.
	 */
	public String listOptionValueToString(List<String> listOptionValue){
		String listOptionValueString = "";
		for(int i = 0; i< listOptionValue.size(); i++){
			String valueString = listOptionValue.get(i);
			// For [inc, src] the result is <listOptionValue builtIn="false" value="inc"/> followed
			// by \r, then the same element for src followed by \r.
			String childValue = "<listOptionValue builtIn=\"false\" value=\"" + CProjectXml.escapeAttribute(valueString) + "\"/>" + "\r";
			listOptionValueString = listOptionValueString + childValue;
		}
		return listOptionValueString;
	}

	/**
	 * Sets the project to refresh, but creatProjects overwrites it from the workbench selection,
	 * so a value set here lasts only until then.
	 */
	public void SetIProvider(IProject iproject){
		project = iproject;
	}

	/**
	 * Reads the whole file as text with FileReader, which uses the platform default encoding. read
	 * returns -1 at the end, which ends the loop, and a missing file or a directory throws
	 * FileNotFoundException. The result feeds both the already-converted check and ConvertProject.
	 */
	public StringBuilder readXML(String filePath) throws IOException {
		FileReader fis = new FileReader(filePath);
		// The buffer holds 2,097,152 chars (1024 * 1024 * 2); larger files are simply read in more
		// passes.
		char data[] = new char[1024 * 1024 * 2];
		int rn=0;
		StringBuilder sb = new StringBuilder();
		while ((rn = fis.read(data)) > 0) {
			String str = String.valueOf(data, 0, rn);
			sb.append(str);
		}
		fis.close();
		return sb;
	}

	/**
	 * Appends one folderInfo for value_resourcePath to the converted RISC-V document, containing a
	 * toolChain, a C compiler tool and an include paths option with the given entries, then writes
	 * the whole document to targetPath. It finds the configuration by the same path creatProjects
	 * uses, so the converted file must keep that structure.
	 */
	public void setFolderElement(Document document_riscv,
			String value_resourcePath,Map<String,Map<String, String>> map_ListOptionValue,String targetPath){
		Element rootElement_riscv = document_riscv.getDocumentElement();
		Element storageModuleFirst_riscv = CProjectXml.getFirstChild(rootElement_riscv, "storageModule");
		Element cconfiguration_riscv = CProjectXml.getFirstChild(storageModuleFirst_riscv, "cconfiguration");
		List<Element> storageModuleList_riscv = CProjectXml.getChildrenList(cconfiguration_riscv, "storageModule");
		Element cdtBuildSystem_riscv = storageModuleList_riscv.get(1);
		Element configuration_riscv = CProjectXml.getFirstChild(cdtBuildSystem_riscv, "configuration");


		//folderInfoNode
		Element folderInfoNode = document_riscv.createElement("folderInfo");
		// Each id is a fixed prefix followed by a fresh 9-digit suffix from GetRandomStr, so
		// several folders get distinct ids.
		String str1 = GetRandomStr();
		folderInfoNode.setAttribute("id", "com.cyralix.mbs.riscv.configuration.debug.465677685."+str1);
		folderInfoNode.setAttribute("name", "/");
		folderInfoNode.setAttribute("resourcePath", value_resourcePath);

		//toolchain of folderInfoNode
		Element toolchain = document_riscv.createElement("toolChain");
		String str2 = GetRandomStr();
		toolchain.setAttribute("id", "com.cyralix.mbs.riscv.toolChain.elf.debug."+str2);
		toolchain.setAttribute("name", "GD RISC-V MCU Toolchain");
		toolchain.setAttribute("superClass", "com.cyralix.mbs.riscv.toolChain.elf.debug");
		toolchain.setAttribute("unusedChildren", "");

		//tool of folderInfoNode
		Element tool = document_riscv.createElement("tool");
		String str3 = GetRandomStr();
		tool.setAttribute("id", "com.cyralix.mbs.riscv.tool.CCompiler."+str3);
		tool.setAttribute("name", "GD RISC-V MCU C Compiler");
		tool.setAttribute("superClass", "com.cyralix.mbs.riscv.tool.CCompiler");

		//options of tool
		Element option = document_riscv.createElement("option");	
		option.setAttribute("IS_BUILTIN_EMPTY", "false");
		option.setAttribute("IS_VALUE_EMPTY", "false");
		String str5 = GetRandomStr();
		option.setAttribute("id", "com.cyralix.mbs.riscv.option.CCompiler.includes.paths."+str5);
		option.setAttribute("superClass", "com.cyralix.mbs.riscv.option.CCompiler.includes.paths");
		option.setAttribute("useByScannerDiscovery", "true");
		option.setAttribute("valueType", "includePath");
		tool.appendChild(option);

		// The outer keys are the counters from getListOptionValue. Each inner map holds one entry,
		// whose key becomes builtIn and whose value becomes value. HashMap key order decides the
		// order of the written entries.
		Set<String> keySet= map_ListOptionValue.keySet();
		Iterator<String> it = keySet.iterator();
		while(it.hasNext()){
			String Key = it.next();
			Map<String, String> map = map_ListOptionValue.get(Key);
			Set<Map.Entry<String, String>> entrySet = map.entrySet();
			Iterator<Map.Entry<String, String>> it2 = entrySet.iterator();
			while(it2.hasNext()){
				Map.Entry<String, String> me = it2.next();
				System.out.println("me.getKey():"+me.getKey());
				System.out.println("me.getValue():"+me.getValue());
				Element listoptionValue = document_riscv.createElement("listOptionValue");
				listoptionValue.setAttribute("builtIn", me.getKey());
				listoptionValue.setAttribute("value", me.getValue());
				option.appendChild(listoptionValue);
			}
		}

		//inputType of tool
		Element inputType = document_riscv.createElement("inputType");
		String str6 = GetRandomStr();
		inputType.setAttribute("id", "com.cyralix.mbs.riscv.inputType.CCompiler."+str6);

		// Elements are nested tool inside toolChain inside folderInfo, and the folderInfo is
		// appended last in the configuration, after its existing children.
		tool.appendChild(inputType);
		toolchain.appendChild(tool);
		folderInfoNode.appendChild(toolchain);
		configuration_riscv.appendChild(folderInfoNode);
		// Serializes the entire document, indented, over targetPath. A failure is printed and not
		// passed on, so the caller's restore path never sees it.
		try {  
			TransformerFactory tff = TransformerFactory.newInstance();  
			Transformer tf = tff.newTransformer();  
			tf.setOutputProperty(OutputKeys.INDENT, "yes");
			tf.transform(new DOMSource(document_riscv), new StreamResult(new File(targetPath)));  
		} catch (Exception e) {  
			e.printStackTrace();  
			System.out.println("生成xml文件失败");  
		}
	}

	/**
	 * Does the same as setFolderElement, but uses arm ids and names in the new elements; the rest,
	 * including the full rewrite of targetPath, is identical.
	 */
	public void setARMFolderElement(Document document, String value_resourcePath,
			Map<String, Map<String, String>> map_ListOptionValue, String targetPath) {
		Element rootElement = document.getDocumentElement();
		Element storageModuleFirst = CProjectXml.getFirstChild(rootElement, "storageModule");
		Element cconfiguration = CProjectXml.getFirstChild(storageModuleFirst, "cconfiguration");
		List<Element> storageModuleList = CProjectXml.getChildrenList(cconfiguration, "storageModule");
		Element cdtBuildSystem = storageModuleList.get(1);
		Element configuration = CProjectXml.getFirstChild(cdtBuildSystem, "configuration");


		//folderInfoNode
		Element folderInfoNode = document.createElement("folderInfo");
		String str1 = GetRandomStr();
		folderInfoNode.setAttribute("id", "com.cyralix.mbs.arm.configuration.debug.1220644957."+str1);
		folderInfoNode.setAttribute("name", "/");
		folderInfoNode.setAttribute("resourcePath", value_resourcePath);

		//toolchain of folderInfoNode
		Element toolchain = document.createElement("toolChain");
		String str2 = GetRandomStr();
		toolchain.setAttribute("id", "com.cyralix.mbs.arm.toolChain.elf.debug."+str2);
		toolchain.setAttribute("name", "GD ARM MCU Toolchain");
		toolchain.setAttribute("superClass", "com.cyralix.mbs.arm.toolChain.elf.debug");
		toolchain.setAttribute("unusedChildren", "");

		//tool of folderInfoNode
		Element tool = document.createElement("tool");
		String str3 = GetRandomStr();
		tool.setAttribute("id", "com.cyralix.mbs.arm.tool.CCompiler."+str3);
		tool.setAttribute("name", "GD ARM MCU C Compiler");
		tool.setAttribute("superClass", "com.cyralix.mbs.arm.tool.CCompiler");

		//options of tool
		Element option = document.createElement("option");	
		option.setAttribute("IS_BUILTIN_EMPTY", "false");
		option.setAttribute("IS_VALUE_EMPTY", "false");
		String str5 = GetRandomStr();
		option.setAttribute("id", "com.cyralix.mbs.arm.option.CCompiler.includes.paths."+str5);
		option.setAttribute("superClass", "com.cyralix.mbs.arm.option.CCompiler.includes.paths");
		option.setAttribute("useByScannerDiscovery", "true");
		option.setAttribute("valueType", "includePath");
		tool.appendChild(option);

		Set<String> keySet= map_ListOptionValue.keySet();
		Iterator<String> it = keySet.iterator();
		while(it.hasNext()){
			String Key = it.next();
			Map<String, String> map = map_ListOptionValue.get(Key);
			Set<Map.Entry<String, String>> entrySet = map.entrySet();
			Iterator<Map.Entry<String, String>> it2 = entrySet.iterator();
			while(it2.hasNext()){
				Map.Entry<String, String> me = it2.next();
				System.out.println("me.getKey():"+me.getKey());
				System.out.println("me.getValue():"+me.getValue());
				Element listoptionValue = document.createElement("listOptionValue");
				listoptionValue.setAttribute("builtIn", me.getKey());
				listoptionValue.setAttribute("value", me.getValue());
				option.appendChild(listoptionValue);
			}
		}

		//inputType of tool
		Element inputType = document.createElement("inputType");
		String str6 = GetRandomStr();
		inputType.setAttribute("id", "com.cyralix.mbs.arm.inputType.CCompiler."+str6);

		tool.appendChild(inputType);
		toolchain.appendChild(tool);
		folderInfoNode.appendChild(toolchain);
		// Appended after the configuration's existing folderInfo elements.
		configuration.appendChild(folderInfoNode);
		try {  
			TransformerFactory tff = TransformerFactory.newInstance();  
			Transformer tf = tff.newTransformer();  
			tf.setOutputProperty(OutputKeys.INDENT, "yes");
			tf.transform(new DOMSource(document), new StreamResult(new File(targetPath)));  
		} catch (Exception e) {  
			e.printStackTrace();  
			System.out.println("生成xml文件失败");  
		}
	}

	/**
	 * Collects the listOptionValue children of every option whose id equals element, numbering
	 * them from 0 across all matching options. Each child becomes a one-entry map from its first
	 * attribute's value to its second's, in NamedNodeMap order, stored under the key "0", "1" and
	 * so on. The setters write that pair back as builtIn and value, so each child needs at least
	 * two attributes. No matching option, or no children, gives an empty map, and creatProjects
	 * then skips the folder.
	 */
	public Map<String,Map<String, String>> getListOptionValue(List<Element> toolOptionList, String element){
		Map<String,Map<String, String>> res = new HashMap<String,Map<String, String>>();//res = {{builtIn:false,value:e.g.}......}
		// number counts entries across all matching options, so keys stay unique even when the
		// option id appears more than once.
		int number = 0;
		for(int i = 0; i<toolOptionList.size(); i++){
			String id =  CProjectXml.getIdAttribute(toolOptionList.get(i));
			if(id.equals(element)){
				List<Element> listOptionValue = CProjectXml.getChildrenList(toolOptionList.get(i), "listOptionValue");
				for(int j = 0; j<listOptionValue.size(); j++){
					Element temp = listOptionValue.get(j);
					NamedNodeMap attrs = temp.getAttributes();
					List<String> tempList = new ArrayList<String>();
					// Every attribute value is collected in NamedNodeMap order, but only the first
					// two are used.
					for (int k = 0; k < attrs.getLength(); k++) {
						Node attr = attrs.item(k);
						System.out.println("attr.getNodeName():"+attr.getNodeName()); 
						System.out.println("attr.getNodeValue():"+attr.getNodeValue());
						tempList.add(attr.getNodeValue());
					}
					Map<String,String> map_temp = new HashMap<String,String>();
					// A child whose attributes are builtIn="false" and value="../inc", in that
					// order, becomes {false: ../inc}. Two such children in one map would collide
					// on the key false, which is why each child gets its own counter key.
					map_temp.put(tempList.get(0), tempList.get(1));
					res.put(String.valueOf(number), map_temp);
					number = number+1;
				}
			}
		}
		return res;
	}

	/**
	 * True when the list has no repeated string, found by comparing the list's size with the size
	 * of a HashSet built from it; an empty list gives true.
	 */
	public boolean isunique(List<String> tempList){
		Set<String> stringSet = new HashSet<String>(tempList);
		if(tempList.size() == stringSet.size()){
			return true;
		}else{
			return false;
		}
	}	

	/**
	 * Builds a 9-character digit string from Math.random. For 0.4821937465, removing 0. from the
	 * text gives 4821937465, and its first 9 characters, 482193746, are returned.
	 */
	public String GetRandom(){
		double rand = Math.random();
		String str = String.valueOf(rand);
		String newStr = str.replace("0.", "");
		newStr = newStr.substring(0,9);
		System.out.println("newStr:"+newStr);
		return newStr;
	}

	/**
	 * Every drawn value is appended to tempStrList, which lives as long as this action, so ids
	 * handed out by earlier calls are checked as well. A draw that repeats one of them makes
	 * isunique false, and another value is drawn.
	 */
	public String GetRandomStr(){
		String tempNumberStr = GetRandom();
		tempStrList.add(tempNumberStr);
		// The list keeps every value ever drawn, including the one that is returned.
		while(!isunique(tempStrList)){
			tempNumberStr = GetRandom();
			tempStrList.add(tempNumberStr);
		}
		return tempNumberStr;
	}

	/**
	 * Replaces each ${cross_*} variable with its commandMap value, all occurrences at once. With
	 * cross_prefix x- and an empty cross_suffix, ${cross_prefix}size${cross_suffix} a.elf becomes
	 * x-size a.elf. commandMap must already hold all four keys, as creatProjects ensures;
	 * otherwise get returns null and replace throws NullPointerException.
	 */
	public String stringReplace(String str){
		if(str.contains("${cross_prefix}")){
			str = str.replace("${cross_prefix}", commandMap.get("cross_prefix"));
		}
		if(str.contains("${cross_objcopy}")){
			str = str.replace("${cross_objcopy}", commandMap.get("cross_objcopy"));
		}
		if(str.contains("${cross_objdump}")){
			str = str.replace("${cross_objdump}", commandMap.get("cross_objdump"));
		}
		if(str.contains("${cross_suffix}")){
			str = str.replace("${cross_suffix}", commandMap.get("cross_suffix"));
		}
		return str;
	}

	/**
	 * Reads the selection of the active workbench window and returns the project of its first
	 * element when that element is an IResource. Any other selection, or an empty one, gives null.
	 */
	public IProject getCurrentProject(){
		ISelectionService selectionService =
				Workbench.getInstance().getActiveWorkbenchWindow().getSelectionService();

		ISelection selection = selectionService.getSelection();
		IProject project = null;
		Object element = null;
		if (selection instanceof IStructuredSelection) {
			// Get the selected object.
			element = ((IStructuredSelection)selection).getFirstElement();
			// Is the object an IResource?
			if (element instanceof IResource) {
				project = ((IResource)element).getProject();
			}
		}
		return project;
	}
}
