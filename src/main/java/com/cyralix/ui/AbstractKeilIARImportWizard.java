/*
 * Supplies the shared machinery for Eclipse import wizards that turn another IDE's project into a
 * CDT managed-build project; subclasses provide performFinish and convertProj. The helpers fit a
 * sequence: prepareProjectFolder creates the output folder and workspace project,
 * readTemplateUnitFile and processTemplateContent build one configuration XML fragment per target,
 * processCProjectFile splices that text into .cproject, and updatePartNoByDifferentConfig sets
 * each configuration's MCU part number and build path. The targets are read from MapTarget.
 * Several error paths write to the shared console stream out, so out must be assigned before they
 * run. convertFilePath and analyzeString rewrite source paths into PROJECT_LOC or
 * PARENT-n-PROJECT_LOC form.
 */
package com.cyralix.ui;

import com.cyralix.codegenerate.projectmigrate.Option;
import com.cyralix.ui.baseinfo.FilesStruct;
import com.cyralix.ui.baseinfo.TargetInfoStruct;
import com.cyralix.ui.tool.FolderProcess;
import com.cyralix.ui.tool.ProjectCreator;
import com.cyralix.ui.tool.UniqueNumericStringGenerator;
import com.cyralix.venustool.GeneralPathUtil;
import com.cyralix.venustool.GlobalSelectInfo;
import com.cyralix.venustool.baseinfo.MCUSeletorInfo;
import com.cyralix.venustool.mcuxmlinfo.McuFactory;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public abstract class AbstractKeilIARImportWizard extends Wizard implements IImportWizard {
	/**
	 * Subfolder created under the project root folder; prepareProjectFolder refuses to convert
	 * when it already exists.
	 */
	protected final String CONVERT_PROJECT_DIR = "GD32EBuilder_project";
	protected final String FD_FWLIB = "Firmware";
	protected final String FD_GCC_S = "gcc_startup";
	protected final String FD_CMSIS_UP = "CMSIS";
	protected final String FD_RISCV = "RISCV";
	protected final String FD_LDS = "ldscripts";
	/**
	 * Placeholder tokens are matched literally by String.replace in template text;
	 * processTemplateContent fills the id and name, and both symbol tokens receive the same block
	 * of listOptionValue lines.
	 */
	protected final String REPLACE_ID = "${id}";
	protected final String REPLACE_NAME = "${config.name}";
	protected final String REPLACE_ENTRY = "${sourceEntries.entry}";
	protected final String REPLACE_A_SYMBOLS = "${assembler.symbols}";
	protected final String REPLACE_C_SYMBOLS = "${CCompiler.symbols}";
	protected FolderProcess folderProcess = new FolderProcess();
	protected ProjectCreator projectCreator = new ProjectCreator();
    /**
     * myConsole and out are closed and cleared by dispose; the error branches of several helpers
     * print to out, so it must be set before they are called.
     */
    protected MessageConsole myConsole;
    protected MessageConsoleStream out;
    protected File eclipseProjectDir;
    /**
     * Insertion-ordered map from target name to target data; updatePartNoByDifferentConfig looks
     * up build configurations by these keys, so they must equal configuration names exactly.
     */
    public LinkedHashMap<String, TargetInfoStruct> MapTarget;
    
    public AbstractKeilIARImportWizard() {
        setWindowTitle("Import");
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    }

	abstract protected boolean convertProj(String projectName, String projectPath, TargetInfoStruct targetInfoStruct,
			String cConfigContent);

    @Override
    public abstract boolean performFinish();
    
    @Override
    public void dispose() {
        // out is set to null in finally, so a second dispose call skips the close even if the
        // first close threw.
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                out = null;
            }
        }
        myConsole = null;
        
        folderProcess = null;
        projectCreator = null;
        eclipseProjectDir = null;
        
        super.dispose();
    }
    

    /**
     * 查找或创建控制台
     */
    protected MessageConsole findConsole(String name) {
        // Reuses a registered console only when both the name and the MessageConsole type match;
        // otherwise it creates and registers a new one, so repeated imports write to one named
        // console.
        ConsolePlugin plugin = ConsolePlugin.getDefault();
        IConsoleManager consoleManager = plugin.getConsoleManager();
        IConsole[] existingConsoles = consoleManager.getConsoles();
        
        for (IConsole console : existingConsoles) {
            if (name.equals(console.getName()) && console instanceof MessageConsole) {
                return (MessageConsole) console;
            }
        }
        
        MessageConsole newConsole = new MessageConsole(name, null);
        consoleManager.addConsoles(new IConsole[]{newConsole});
        return newConsole;
    }
    
    /**
     * 获取路径字符串的上一级文件夹的上一级
     */
    protected String getFolder(String filePath) {
    	// Returns the grandparent directory, e.g. "/work/demo/prj/demo.proj" gives "/work/demo";
    	// it returns an empty string when the path has fewer than two parent levels.
    	Path path = Paths.get(filePath);
        Path parent = path.getParent();
        if (parent == null) {
            return "";
        }
        Path grandParent = parent.getParent();
        if (grandParent == null) {
            return "";
        }
        return grandParent.toString();
    }

    /**
     * 分析字符串，统计常见前缀数量并替换
     */
    protected String analyzeString(String input) {
    	// The count includes every "..\" in the string, not only a leading run, and all of them
    	// are removed; e.g. "..\..\src\main.c" gives count 2, then
    	// "PARENT-2-PROJECT_LOC/src/main.c" after backslashes become slashes; with no "..\" the
    	// prefix is PARENT-0-PROJECT_LOC.
    	int count = countOccurrences(input, "..\\");
        String replaceStr = input.replaceAll("\\.\\.\\\\", "");
        String result = String.format("PARENT-%d-PROJECT_LOC", count) + File.separator + replaceStr;
        result = result.replace("\\", "/");
        return result;
    }
    
    /**
     * 将Keil工程中的文件路径转换为相对于CDT工程目录的路径（PROJECT_LOC / PARENT-n-PROJECT_LOC 形式）
     * 
     * @param keilFilePath Keil工程中的文件路径
     * @param mdkProjPath Keil工程文件路径
     * @param cdtProjFolder CDT工程文件夹
     * @return 转换后的路径，失败时按字符串方式分析
     */
    protected String convertFilePath(String keilFilePath, String mdkProjPath, String cdtProjFolder) {
        // Resolves the file against the directory of the project file, then expresses it relative
        // to the CDT folder; e.g. "../src/main.c" with the project file in /w/demo/MDK and the CDT
        // folder /w/demo/GD32EBuilder_project resolves to /w/demo/src/main.c and yields
        // "PARENT-1-PROJECT_LOC/src/main.c".
        try {
            Path mdkProjFile = Paths.get(mdkProjPath);
            Path mdkProjDir = mdkProjFile.getParent();
            Path keilFileAbsPath = mdkProjDir.resolve(keilFilePath).normalize();
            Path cdtProjPath = Paths.get(cdtProjFolder).normalize();
            Path relativePath = cdtProjPath.relativize(keilFileAbsPath);
            
            int parentCount = 0;
            Path remainingPath = relativePath;
            // Path.startsWith compares whole name elements, so only real ".." segments are
            // counted. When the relative path consists only of ".." segments, subpath(1, 1)
            // throws, and the catch then falls back to analyzeString; relativize across different
            // roots falls back the same way.
            while (remainingPath.startsWith("..")) {
                parentCount++;
                remainingPath = remainingPath.subpath(1, remainingPath.getNameCount());
            }
            
            String result;
            if (parentCount > 0) {
                result = String.format("PARENT-%d-PROJECT_LOC/%s", parentCount, remainingPath.toString());
            } else {
                // With no leading "..", the file lies inside the CDT folder and the plain
                // PROJECT_LOC prefix is used.
                result = "PROJECT_LOC/" + relativePath.toString();
            }
            result = result.replace("\\", "/");
            return result;
        } catch (Exception e) {
            System.err.println("分析路径失败: " + keilFilePath);
            e.printStackTrace();
            return analyzeString(keilFilePath);
        }
    }
        

    /**
     * 统计字符串出现次数
     */
    protected int countOccurrences(String input, String pattern) {
        int count = 0;
        int index = 0;
        // Occurrences are counted without overlap because the search resumes after the whole
        // match; e.g. "...." holds "..." once.
        while ((index = input.indexOf(pattern, index)) != -1) {
            count++;
            index += pattern.length();
        }
        return count;
    }
    
    /**
     * 将字符串的最后一个字符大写
     */
    protected static String capitalizeLastCharacter(String input) {
        // e.g. "abc" becomes "abC"; null and empty input are returned unchanged.
        if (input == null || input.isEmpty()) {
            return input;
        }
        
        String allButLast = input.substring(0, input.length() - 1);
        char lastChar = input.charAt(input.length() - 1);
        lastChar = Character.toUpperCase(lastChar);
        
        return allButLast + lastChar;
    }
    
    /**
     * 将逗号分隔的字符串转换为Eclipse格式的配置项（XML格式）
     */
    protected static String convertToListOptionValues(String input) {
        // Blank input returns an empty string, without the two fixed macros added below.
        if (input == null || input.trim().isEmpty()) {
            return "";
        }
        
        // LinkedHashSet drops duplicate macros while keeping first-seen order; e.g. "A, B,,A"
        // yields A, B, GD_ECLIPSE_GCC, USE_STDPERIPH_DRIVER, one listOptionValue line each,
        // indented by nine tabs.
        Set<String> macros = new LinkedHashSet<>();
        String[] parts = input.split(",");
        for (String item : parts) {
            String trimmed = item.trim();
            if (!trimmed.isEmpty()) {
                macros.add(trimmed);
            }
        }
        macros.add("GD_ECLIPSE_GCC");
        macros.add("USE_STDPERIPH_DRIVER");
        
        StringBuilder result = new StringBuilder();
        for (String macro : macros) {
            result.append("\t\t\t\t\t\t\t\t\t<listOptionValue builtIn=\"false\" value=\"")
                  .append(macro)
                  .append("\"/>\n");
        }
        
        // The final newline is removed so the block ends where the placeholder it replaces ended.
        if (result.length() > 0) {
            result.setLength(result.length() - 1);
        }
        
        return result.toString();
    }
    
    /**
     * 处理XML内容，添加或删除TrustZone选项
     */
    @SuppressWarnings("unchecked")
	protected String processSecure(String fileContent, TargetInfoStruct targetInfoStruct) {
        // Secure mode is on when strnSecure is non-empty and not "0". It then makes every
        // toolChain element's "other" target-processor option hold "-mcmse", adding that option
        // where it is missing. Otherwise any existing option's value is cleared. Malformed XML
        // returns the input unchanged.
        try {
        	String strnSecure = targetInfoStruct.getStrnSecure();
        	
        	SAXReader reader = new SAXReader();
            Document document = reader.read(new StringReader(fileContent));
            
            List<Node> toolChains = document.selectNodes("//toolChain");
            
            for (Node node : toolChains) {
                Element toolChain = (Element) node;
                
                Element otherOption = null;
                // The XPath searches all descendants and matches by substring of superClass, so
                // the first matching option anywhere under the toolChain is used.
                Node otherOptionNode = toolChain.selectSingleNode(".//option[contains(@superClass, 'com.cyralix.mbs.arm.option.targetProcessor.other')]");
                if (otherOptionNode != null) {
                    otherOption = (Element) otherOptionNode;
                }
                
                Element allOptions = null;
                Node allOptionsNode = toolChain.selectSingleNode(".//option[contains(@superClass, 'com.cyralix.mbs.arm.option.targetProcessor.allOptions')]");
                if (allOptionsNode != null) {
                	allOptions = (Element) allOptionsNode;
                }
                
                if (strnSecure != null && !strnSecure.isEmpty() && !"0".equals(strnSecure)) {
                    if (otherOption == null) {
                        otherOption = toolChain.addElement("option");
                        // A new option's id is suffixed with the current time in milliseconds.
                        otherOption.addAttribute("id", "com.cyralix.mbs.arm.option.targetProcessor.other." + System.currentTimeMillis());
                        otherOption.addAttribute("superClass", "com.cyralix.mbs.arm.option.targetProcessor.other");
                        otherOption.addAttribute("value", "-mcmse");
                        otherOption.addAttribute("valueType", "string");
                    } else {
                        otherOption.attribute("value").setValue("-mcmse");
                    }
                } else {
                    if (otherOption != null) {
                        otherOption.attribute("value").setValue("");
                    }
                }
            }
            
            // The whole document is serialized again, so even unchanged input is returned as
            // rewritten text.
            return outputDocumentWithOriginalFormat(document);
            
        } catch (DocumentException e) {
            System.err.println("处理XML时出错: " + e.getMessage());
            e.printStackTrace();
            return fileContent;
        }
    }

    /**
     * 输出XML文档（使用原始格式）
     * 
     * @param document 要输出的XML文档
     * @return 格式化后的XML字符串
     */
    protected static String outputDocumentWithOriginalFormat(Document document) {
        try {
            // Indentation, added newlines, trimming and padding are all off, so text nodes keep
            // the whitespace they had when parsed; the XML declaration is suppressed, so the
            // output is a bare fragment followed by a line separator.
            OutputFormat format = new OutputFormat();
            format.setSuppressDeclaration(true);
            format.setIndent(false);
            format.setNewlines(false);
            format.setTrimText(false);
            format.setPadText(false);
            
            StringWriter writer = new StringWriter();
            XMLWriter xmlWriter = new XMLWriter(writer, format);
            xmlWriter.write(document);
            xmlWriter.close();
            
            return writer.toString() + System.lineSeparator();
            
        } catch (IOException e) {
            System.err.println("输出XML时出错: " + e.getMessage());
            e.printStackTrace();
            // If writing fails, dom4j's own asXML serialization is returned instead.
            return document.asXML();
        }
    }
    
    /**
     * 显示结果对话框
     * 
     * @param title  对话框标题
     * @param message 对话框消息
     * @param isError 是否显示错误图标
     */
    protected void showResultDialog(String title, String message, boolean isError) {
        // asyncExec lets this be called from a non-UI thread, such as a forked progress runnable;
        // if no active, undisposed shell exists when it runs, no dialog is shown.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                Shell shell = Display.getDefault().getActiveShell();
                if (shell != null && !shell.isDisposed()) {
                    MessageDialog.open(isError ? MessageDialog.ERROR : MessageDialog.INFORMATION, 
                                      shell, title, message, MessageDialog.OK);
                }
            }
        });
    }
    
    /**
     * 执行带进度条的转换操作
     * 
     * @param projectPath 项目路径
     * @param projectName 项目名称
     * @param projectType 项目类型
     * @param runnable 运行的进度任务
     */
    protected void executeConversionWithProgress(final String projectPath, 
                                              final String projectName,
                                              final String projectType,
                                              IRunnableWithProgress runnable) {
        // A missing project path is reported in a dialog and nothing runs.
        File projectFile = new File(projectPath);
        if (!projectFile.exists()) {
        	showResultDialog("Error", "The file does not exist. Please check the project path.", true);
            return;
        }
        
        // Display.getCurrent only returns a display on the UI thread, so this method must be
        // called there.
        Shell shell = Display.getCurrent().getActiveShell();
        ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(shell);
        progressDialog.setCancelable(false);
        
        try {
            // fork=true runs the runnable off the UI thread, so it must reach the UI through
            // asyncExec, as showResultDialog does; cancelable=false matches the dialog's disabled
            // cancel button.
            progressDialog.run(true, false, runnable);
        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = "Convert failed!";
            out.println(errorMsg);
            showResultDialog(projectType + " to GD Project Conversion Failed", errorMsg, true);
        }
        
        // Disposes whichever shell was active when the conversion started, on both success and
        // failure, unless it is the wizard's own, which the wizard dialog closes itself.
        if (shell != null && shell != getShell()) {
            shell.dispose();
        }
    }
    
    /**
     * 处理.cproject文件，替换cconfiguration
     * 
     * @param projFolder 项目文件夹路径
     * @param cConfigContent .cconfiguration内容
     * @return 处理是否成功
     */
    protected boolean processCProjectFile(String projFolder, String cConfigContent) {
        try {
            // Replaces every literal "${cconfiguration}" in the existing .cproject and overwrites
            // the file as UTF-8. A file without the token is rewritten unchanged and still reports
            // success. A missing file or an I/O error is reported on the console and in a dialog,
            // and the method returns false.
            String cprojectFilePath = projFolder + File.separator + ".cproject";
            Path cprojectPath = Paths.get(cprojectFilePath);
            
            if (Files.exists(cprojectPath)) {
                String fileContent = new String(Files.readAllBytes(cprojectPath), StandardCharsets.UTF_8);
                
                fileContent = fileContent.replace("${cconfiguration}", cConfigContent);
                
                Files.write(cprojectPath, fileContent.getBytes(StandardCharsets.UTF_8),
                           StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
                
                return true;
            } else {
                String errorMsg = "cproject file not found.\nConvert failed.";
                out.println(errorMsg);
                showResultDialog("Project Conversion Failed", errorMsg, true);
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            String errorMsg = "Failed to write .cproject file!\nConvert failed.";
            out.println(errorMsg);
            showResultDialog("Project Conversion Failed", errorMsg, true);
            return false;
        }
    }
    
    /**
     * 准备项目文件夹
     * 
     * @param projectName 项目名称
     * @param projRootFolder 项目根文件夹
     * @return 主项目文件夹路径，如果失败则返回null
     */
    protected String prepareProjectFolder(String projectName, String projRootFolder) {
        // Returns null after reporting when the root is empty or the conversion folder already
        // exists. Otherwise it creates the folder first and then the workspace project located in
        // it.
        if (projRootFolder == null || projRootFolder.isEmpty()) {
            String errorMsg = "Get project root folder failed.";
            out.println(errorMsg);
            showResultDialog("Project Conversion Failed", errorMsg, true);
            return null;
        }
        
        String projFolder = projRootFolder + File.separator + CONVERT_PROJECT_DIR;
        File folder = new File(projFolder);
        if (folder.exists()) {
            String errorMsg = "Convert failed!\n\nA project already exists at: " + projFolder;
            out.println(errorMsg);
            showResultDialog("Project Conversion Failed", errorMsg, true);
            return null;
        }
        
        folderProcess.createFolder(projFolder);
        IPath projLocation = new org.eclipse.core.runtime.Path(projFolder);
        projectCreator.createProject(projectName, projLocation);
        
        return projFolder;
    }
    
    /**
     * 读取模板单元文件
     * 
     * @param toolChainName 工具链名称
     * @return 模板文件内容
     */
    protected String readTemplateUnitFile(String toolChainName) {
        String fileContent = "";
        String ProSettingFolderPath = GeneralPathUtil.ResourcePath + "ProjectSetting";
        String filePath;
        
        // The comparison ignores case, so "arm" or "Arm" selects unit.xml; every other name
        // selects the RISC-V template.
        if (toolChainName.toUpperCase().equals("ARM")) {
            filePath = ProSettingFolderPath + File.separator + "unit.xml";
        } else {
            filePath = ProSettingFolderPath + File.separator + "unit_riscv.xml";
        }
        
        try {
            // The bytes are decoded with the platform default charset; a read failure leaves the
            // empty string, which processTemplateContent turns into an empty result.
            fileContent = new String(Files.readAllBytes(Paths.get(filePath)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return fileContent;
    }
    
    /**
     * 处理.cconfiguration模板内容
     * 
     * @param fileContent 模板文件内容
     * @param targetInfoStruct 目标信息
     * @param targetName 目标名称
     * @return 处理后的内容
     */
    protected String processTemplateContent(String fileContent, TargetInfoStruct targetInfoStruct, String targetName) {
        // Placeholders are replaced as text first, then the result is parsed by processSecure. If
        // a substituted value makes the XML malformed, that call returns the substituted text with
        // the secure option untouched.
        if (fileContent.isEmpty()) {
            return "";
        }
        
        // Each call draws a fresh numeric string, so every target's configuration gets its own id
        // text.
        String idString = UniqueNumericStringGenerator.generateRandomNumericString();
        fileContent = fileContent.replace(REPLACE_ID, idString);
        fileContent = fileContent.replace(REPLACE_NAME, targetName);
        
        String symbols = convertToListOptionValues(targetInfoStruct.getStrDefine());
        fileContent = fileContent.replace(REPLACE_A_SYMBOLS, symbols);
        fileContent = fileContent.replace(REPLACE_C_SYMBOLS, symbols);
        
        fileContent = processSecure(fileContent, targetInfoStruct);
        
        return fileContent;
    }
    
    /**
     * 根据各目标配置更新MCU型号和构建路径
     * 
     * @param projectName 项目名称
     * @param projectType 项目类型
     */
    public void updatePartNoByDifferentConfig(String projectName, int projectType) {
        // For each target, the device name is mapped to selector info, and the matching
        // configuration's part-number option is set and its build path redirected. Targets without
        // a configuration, toolchain or option are skipped. Build info is saved once after the
        // loop, then the project is refreshed. Any exception ends the loop and skips the save and
        // refresh; it is only printed.
        try {
            IProject project = getProjectByName(projectName);
            
            for (String targetName : MapTarget.keySet()) {
            	TargetInfoStruct targetInfoStruct = MapTarget.get(targetName);
            	
            	String TempMCUPartNo = targetInfoStruct.getStrDevice();
            	MCUSeletorInfo SeletorInfo = McuFactory.getSeletorInfoByPartNo(projectType, TempMCUPartNo);
            	String MCUPartNo = SeletorInfo.getMCUPart();
            	String Core = SeletorInfo.getCore();
            	
	            IConfiguration Config = getManagedBuildConfigByName(projectName, targetName);
	            if (Config == null) continue;
	            
	            IToolChain toolchain = Config.getToolChain();
	            if (toolchain == null) continue;

	            String PartNoID = Option.OPTIONID_TARGETMCU_PARTNO;
	            // For RISC-V cores, every occurrence of "arm" in the option id is replaced with
	            // "riscv".
	            if (Core.equalsIgnoreCase("risc-v")) PartNoID = PartNoID.replace("arm", "riscv");
	            IOption option = toolchain.getOptionById(PartNoID);
	            
	            if (option == null) continue;
	            
	            Config.setOption(toolchain, option, MCUPartNo);
	            
	            IBuilder builder = Config.getBuilder();
	            if (builder != null) {
	                // Each target builds into its own folder, e.g. target "Debug" gives
	                // "${workspace_loc:/${ProjName}}/Debug".
	                builder.setBuildPath("${workspace_loc:/${ProjName}}/" + targetName);
	            }
            }
            
            ManagedBuildManager.saveBuildInfo(project, true);
            project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public IProject getProjectByName(String projectName) {
        // The workspace root returns a project handle even when no such project exists yet.
        IWorkspace ws = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot root = ws.getRoot();
        IProject project = root.getProject(projectName);
        return project;
    }
    
    public IConfiguration getManagedBuildConfigByName(String projectName, String configName) {
        IProject project = getProjectByName(projectName);
        IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
        if (info == null) {
            return null;
        }

        IManagedProject mproj = info.getManagedProject();
        if (mproj == null) {
            return null;
        }
    
        // Names are compared case-sensitively and the first match wins; null is returned when
        // build info, the managed project or a matching name is absent.
        for (IConfiguration cfg : mproj.getConfigurations()) {
            if (cfg == null) {
            	continue;
            }

            if (configName.equals(cfg.getName())) {
                return cfg;
            }
        }
        
        return null;
    }
    
    /**
     * 将LinkedHashMap中指定Key的元素移动到第一个位置
     *
     * @param map 原始的LinkedHashMap
     * @param keyToFront 要移动到第一个位置的Key
     * @return 新的LinkedHashMap，其中指定的元素在第一个位置
     */
    public LinkedHashMap<String, TargetInfoStruct> moveKeyToFront(
            LinkedHashMap<String, TargetInfoStruct> map,
            String keyToFront) {
        // 边界条件检查
        if (map == null || map.isEmpty() || keyToFront == null) {
            // The original map is returned unchanged, not copied, in every early exit, so callers
            // must use the return value.
            return map;
        }
        
        // 检查指定的key是否存在
        if (!map.containsKey(keyToFront)) {
            return map;
        }
        
        // 如果指定key已经在第一个位置，直接返回
        if (map.keySet().iterator().next().equalsIgnoreCase(keyToFront)) {
            // This check ignores case, while containsKey and the copy loop compare exactly.
            return map;
        }
        
        // 创建新的LinkedHashMap
        LinkedHashMap<String, TargetInfoStruct> result = 
            new LinkedHashMap<>(map.size());
        
        // 首先放入要移动到首位的元素
        result.put(keyToFront, map.get(keyToFront));
        
        // 然后放入其他所有元素（保持原有顺序）
        for (Map.Entry<String, TargetInfoStruct> e : map.entrySet()) {
            // e.g. {Debug, Release} with "Release" becomes a new map {Release, Debug}; the key is
            // skipped here because it was already put first.
            if (!keyToFront.equals(e.getKey())) {
                result.put(e.getKey(), e.getValue());
            }
        }
        
        return result;
    }
    
    /**
     * 根据给定的绝对路径，返回从右往左的第二段目录的完整路径。
     * 如果获取失败（或路径层级不足），返回 null。
     */
    public String parent2(String absPath) {
    	// e.g. "/w/demo/GD32EBuilder_project" gives "/w"; it returns null, not an empty string,
    	// when there are fewer than two parent levels.
    	Path p = Paths.get(absPath).normalize();
        
        Path twoUp = (p.getParent() != null) ? p.getParent().getParent() : null;

        return (twoUp == null) ? null : twoUp.toString();
    }
    
    
    public FilesStruct getSyscallsFile(String groupName, String projFolder) {
		// A syscalls entry is produced only for the STDARMGCC15.2.1 toolchain and the group
		// "CMSIS", both compared ignoring case. The method checks that syscalls.c exists under
		// Firmware/CMSIS/GD/<MCU group>/Source/GCC/newlib two levels above the project folder. The
		// entry's path uses backslashes and two leading "..\" segments to match that depth, the
		// form analyzeString counts. Otherwise it returns null.
		String GCCVersion = GlobalSelectInfo.getInstance().getMcuSeletorInfo().getGCCVersion();
		
		if (GCCVersion.equalsIgnoreCase("STDARMGCC15.2.1") && groupName.equalsIgnoreCase("CMSIS")) {
			String parent2 = parent2(projFolder);
			if (parent2 != null && !parent2.isEmpty()) {
				Path base = Paths.get(parent2(projFolder));
				if(Files.exists(base)) {
					Path p = base.resolve(Paths.get("Firmware", "CMSIS", "GD", GlobalSelectInfo.getInstance().getMcuSeletorInfo().getMCUGroup(),
							"Source", "GCC", "newlib", "syscalls.c"));
					if (Files.exists(p)) {
						FilesStruct s = new FilesStruct();
						s.setFileName("syscalls.c");
						String FilePath = "..\\..\\Firmware\\CMSIS\\GD\\" + GlobalSelectInfo.getInstance().getMcuSeletorInfo().getMCUGroup() +
								"\\Source\\GCC\\newlib\\syscalls.c";
						s.setFilePath(FilePath);
						s.setFileType("1");
						
						return s;
					}
				}
			}
		}
		
		return null;
	}
}
