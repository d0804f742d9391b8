/*
 * Turns an embedded-toolchain project file into a new Eclipse project placed beside it, using a
 * one-page wizard that supplies the file path, the project name and a copy-or-link choice.
 * performFinish parses the file and fills a settings template once per target into one
 * configuration string, inside a progress dialog. It then hands the last target and that string to
 * convertProj. convertProj creates the folder and project, swaps the global MCU selection for the
 * matched device, writes the project files, copies or links each group's files, adds startup and
 * firmware files, and sets include paths. needStartUpFileList and iarProjParse are filled during
 * parsing and read afterwards, so parsing must come first.
 */
package com.cyralix.ui;

import com.cyralix.codegenerate.projectmigrate.GenerateProjectFile;
import com.cyralix.logging.ide.LogManager;
import com.cyralix.ui.baseinfo.FilesStruct;
import com.cyralix.ui.baseinfo.GroupStruct;
import com.cyralix.ui.baseinfo.TargetInfoStruct;
import com.cyralix.ui.tool.IARProjParse;
import com.cyralix.ui.tool.Messages;
import com.cyralix.ui.tool.UniqueNumericStringGenerator;
import com.cyralix.venustool.GeneralPathUtil;
import com.cyralix.venustool.GlobalSelectInfo;
import com.cyralix.venustool.baseinfo.MCUSeletorInfo;
import com.cyralix.venustool.mcuxmlinfo.McuFactory;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Fields and helpers used here but not declared in this class, such as myConsole, out, MapTarget,
 * folderProcess, projectCreator and showResultDialog, come from the base class.
 */
public class ImportWizardIAR2GD extends AbstractKeilIARImportWizard{
	/**
	 * The single wizard page; it supplies the source path and project name in performFinish and
	 * the copy mode in convertProj.
	 */
	private GetIARProjPage getIARProjPage;
	/**
	 * A new parser is made on each run. Its tool chain name later picks the template, the firmware
	 * branch and whether processSecure changes anything, so it must be set before those run.
	 */
	private IARProjParse iarProjParse;
	//指定项目根分组
    private List<String> specialGroups = Arrays.asList("RISCV");
    //已添加的启动文件
    private Set<String> needStartUpFileList = new HashSet<>();

    public ImportWizardIAR2GD() {
        this.setWindowTitle(Messages.SwitchLanguageHandler_ImportWindowTitle);
    }
    @Override
    public void addPages() {
        getIARProjPage = new GetIARProjPage(Messages.SwitchLanguageHandler_ImportIARProjectTitle);
        addPage(getIARProjPage);
    }	
    @Override
    public boolean performFinish() {
    	// Cleared first so that startup names recorded by an earlier finish in the same wizard do
    	// not let extra startup files through the filter in convertProj.
    	needStartUpFileList.clear();
    	// The console stream opened here also carries all messages printed later by convertProj.
    	myConsole = findConsole(Messages.SwitchLanguageHandler_IARConvertConsole);
		out = myConsole.newMessageStream();
        // 获取已选择的IAR项目路径
        String IARProjPath = getIARProjPage.GetIARPath();
        String ProjectName = getIARProjPage.GetProjName();
        // If the path does not exist, a Swing option dialog is shown and false is returned, so the
        // wizard stays open.
        File fileIAR = new File(IARProjPath);
        if(fileIAR.exists()) {
        	// 开始进度条
            Shell shell = Display.getCurrent().getActiveShell();
            ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(shell);
            // Cancelling is turned off, and the runnable never checks the monitor for
            // cancellation.
            progressMonitorDialog.setCancelable(false);
              
            // 定义一个与progressMonitor交互的任务,在此完成解析
            IRunnableWithProgress iRunnableWithProgress = new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    monitor.beginTask(Messages.SwitchLanguageHandler_IARConvertBeginTask, IProgressMonitor.UNKNOWN);
                    monitor.setCanceled(false);
                    // Parsing, template filling and convertProj all run inside this runnable,
                    // under the progress dialog.
                    iarProjParse = new IARProjParse();
                    out.println(Messages.SwitchLanguageHandler_ParseIARProjectInfo);
                    // A false result means the parse failed outright. The message is built from
                    // the error code description, each error message and any invalid
                    // configurations, and then shown, and nothing is created.
                    if(!iarProjParse.parseIARProj(IARProjPath)) {
                    	// 完全解析失败，终止转换，并显示详细错误信息
                        StringBuilder errorMsg = new StringBuilder();
                        errorMsg.append(Messages.SwitchLanguageHandler_IARErrorPrefix).append(iarProjParse.getErrorCodeDescription()).append("\n\n");
                        // 详细错误列表
                        for (String errMsg : iarProjParse.getErrorMessages()) {
                            errorMsg.append("- ").append(errMsg).append("\n");
                        }
                        // 添加无效配置信息
                        if (!iarProjParse.getInvalidConfigurations().isEmpty()) {
                            errorMsg.append(Messages.SwitchLanguageHandler_MissingCriticalInfo);
                            for (String invalidConfig : iarProjParse.getInvalidConfigurations()) {
                                errorMsg.append("- ").append(invalidConfig).append("\n");
                            }
                        }
                        errorMsg.append(Messages.SwitchLanguageHandler_IARConversionFailedEnsureValid);
                        out.println(errorMsg.toString());
                        showResultDialog(Messages.SwitchLanguageHandler_IARConvertFailedDialogTitle, errorMsg.toString(), true);
                        monitor.done();
                        return;
                    }else {
                        // 部分成功的情况，显示警告但继续处理
                        if (iarProjParse.getErrorCode() != IARProjParse.ERROR_NONE || !iarProjParse.getErrorMessages().isEmpty() || !iarProjParse.getInvalidConfigurations().isEmpty()) {
                            out.println(Messages.SwitchLanguageHandler_IARWarningPrefix + iarProjParse.getErrorCodeDescription());
                            for (String errMsg : iarProjParse.getErrorMessages()) {
                                out.println("  - " + errMsg);
                            }
                            // 输出无效配置警告
                            if (!iarProjParse.getInvalidConfigurations().isEmpty()) {
                                out.println(Messages.SwitchLanguageHandler_MissingInfoSkip);
                                for (String invalidConfig : iarProjParse.getInvalidConfigurations()) {
                                    out.println("  - " + invalidConfig);
                                }
                            }
                            out.println(Messages.SwitchLanguageHandler_IARConversionContinueValid);
                        }
                        // 生成各个配置的cconfiguration
                        LinkedHashMap<String, TargetInfoStruct> mapTarget = iarProjParse.getMapTarget();
                        // 检查是否有有效的配置
                        if (mapTarget.isEmpty()) {
                            String errorMsg = Messages.SwitchLanguageHandler_IARNoValidConfig;
                            out.println(errorMsg);
                            showResultDialog(Messages.SwitchLanguageHandler_IARConvertFailedDialogTitle, errorMsg, true);
                            monitor.done();  
                            return;
                        }                    	
                        out.println(Messages.SwitchLanguageHandler_IARProjectConverting);
                        // Gets one filled template block per target, joined in map order.
                        String cConfigContent = "";
                        // After the loop this holds the last target in iteration order, because a
                        // LinkedHashMap keeps insertion order. For targets "Debug" then "Release",
                        // Release's device, groups and include paths drive convertProj.
                        TargetInfoStruct gTargetInfoStruct = new TargetInfoStruct();
                        MapTarget = mapTarget;
                        for(String targetName : mapTarget.keySet()) {
                        	TargetInfoStruct targetInfoStruct = mapTarget.get(targetName);
                        	gTargetInfoStruct = targetInfoStruct;
                        	String fileContent = "";
                        	String ProSettingFolderPath = GeneralPathUtil.ResourcePath + "ProjectSetting";
                            String filePath = "";
                            // Only a tool chain name equal to "ARM", in any case, uses unit.xml;
                            // every other name, RISC-V included, uses unit_riscv.xml.
                            if(iarProjParse.getToolChainName().toUpperCase().equals("ARM")) {
                            	filePath = ProSettingFolderPath+File.separator+"unit.xml";
                            }else {
                            	filePath = ProSettingFolderPath+File.separator+"unit_riscv.xml";
                            }
                            // Load the file as a string
                            try {
                            	// The template is reread for each target, so earlier placeholder
                            	// replacements never carry into the next block.
                            	fileContent = new String(Files.readAllBytes(Paths.get(filePath)));
                                // Generate and replace id
                                String idString = UniqueNumericStringGenerator.generateRandomNumericString();
                                fileContent = fileContent.replace("${id}", idString);
                                // Replace config name
                                fileContent = fileContent.replace("${config.name}", targetName);
                                // Replace symbols for assembler and CCompiler
                                String symbols = convertToListOptionValues(gTargetInfoStruct.getStrDefine());
                                fileContent = fileContent.replace("${assembler.symbols}", symbols);
                                fileContent = fileContent.replace("${CCompiler.symbols}", symbols);
                                // Handle secure option
                                fileContent = processSecure(fileContent, gTargetInfoStruct);
                                // Handle source entries
                                String entry = "";
                                List<GroupStruct> groupFiles = targetInfoStruct.getLstGroups();
                                for (GroupStruct groupStruct : groupFiles) {
                                    entry = processGroupForExclusion(groupStruct, "", entry);
                                }
                                if (!entry.isEmpty()) {
                                	// 去掉末尾的分隔符"|"
                                	String allButLast = entry.substring(0, entry.length() - 1);
                                	fileContent = fileContent.replace("${sourceEntries.entry}", allButLast);
                                }else {
                                	fileContent = fileContent.replace("${sourceEntries.entry}", "");
                                }
                                cConfigContent += fileContent;
                            } catch (NoSuchFileException e) {
                                System.err.println("文件未找到: " + e.getFile());
                            } catch (AccessDeniedException e) {
                                System.err.println("访问被拒绝: " + e.getFile());
                            } catch (FileSystemException e) {
                                System.err.println("文件系统异常: " + e.getFile() + " - " + e.getReason());
                            } catch (IOException e) {
                                System.err.println("I/O异常: " + e.getMessage());
                                e.printStackTrace(); // 打印完整异常堆栈
                            }
                        }
                        // Gets the last target only, together with the content of every target.
                        convertProj(ProjectName, IARProjPath, gTargetInfoStruct, cConfigContent);
                        // 结束进度条
                        monitor.done();
                    }
                }
            };
            // Saved before running so the global selection can be put back if the runnable throws
            // after convertProj has replaced it.
            MCUSeletorInfo selection = GlobalSelectInfo.getInstance().getMcuSeletorInfo();
            try {
                // fork is true, so the runnable runs off the UI thread; the false argument matches
                // the non-cancelable dialog.
                progressMonitorDialog.run(true, false, iRunnableWithProgress);
            } catch (Exception e) {
                // 异常处理
                GlobalSelectInfo.getInstance().setMcuSeletorInfo(selection);
                e.printStackTrace();
                LogManager.getInstance().logThrowable(e);
                String errorMsg = Messages.SwitchLanguageHandler_IARConvertFailedGeneric;
                out.println(errorMsg);
                showResultDialog(Messages.SwitchLanguageHandler_IARConvertFailedDialogTitle, errorMsg, true);
            }
            // The wizard dialog closes its own shell once this returns.
            if (shell != null && shell != getShell()) {
                shell.dispose();
            }
            // 这里返回true后，向导窗口会关闭
        }else {
    		// 打开一个只有OK按钮的提示对话框
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(null, Messages.SwitchLanguageHandler_IARFileNotExistMessage, Messages.SwitchLanguageHandler_IARFileNotExistDialogTitle,
            		JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,null,options, options[0]);
            // 这里返回false后，向导窗口不会关闭
            return false;
        }
        // True closes the wizard even when the conversion failed inside the runnable; those
        // failures were already reported through the dialog and console.
        return true;
    }
    @Override
    protected boolean convertProj(String projectName, String projectPath, TargetInfoStruct targetInfoStruct, String cConfigContent) {
        // 获取工作区根目录和要创建的文件夹路径
        String projRootFolder = getFolder(projectPath);
        // A null or empty root folder stops the conversion before anything is created on disk or
        // in the workspace.
        if (projRootFolder == null || projRootFolder.isEmpty()) {
            String errorMsg = Messages.SwitchLanguageHandler_IARRootFolderFailed;
            out.println(errorMsg);
            showResultDialog(Messages.SwitchLanguageHandler_IARConvertFailedDialogTitle, errorMsg, true);
            return false;
        } else {
            // 创建根文件夹
            String projFolder = projRootFolder + File.separator + "GD32EBuilder_project";
            File folder = new File(projFolder);
            if (folder.exists()) {
                String errorMsg = MessageFormat.format(Messages.SwitchLanguageHandler_IARProjectExists, projFolder);
                out.println(errorMsg);
                showResultDialog(Messages.SwitchLanguageHandler_IARConvertFailedDialogTitle, errorMsg, true);
                out.println("");
                return false;
            }
            // 创建文件夹
            out.println(Messages.SwitchLanguageHandler_IARCreateProjectFolder);
            // The folder has to exist before createProject places the project at that location.
            folderProcess.createFolder(projFolder);
            // 创建Eclipse工程并获得相关属性
            IPath projLocation = new Path(projFolder);
            projectCreator.createProject(projectName, projLocation);
            // 根据芯片型号初始化MCU信息
            out.println(Messages.SwitchLanguageHandler_IARInitializeMCUInfo);
            String targetMCUPartNo = targetInfoStruct.getStrDevice();
            // Kept so the selection can be restored at the end or by discardProject.
            MCUSeletorInfo tmpGDMcuSeletorInfo = GlobalSelectInfo.getInstance().getMcuSeletorInfo();//只便用一次
            // The global MCU selection is replaced by the one matching the IAR device, using
            // its IAR chip name. The previous selection is kept in tmpGDMcuSeletorInfo so it can be
            // put back at the end, or with the half-made project removed when conversion stops.
            GlobalSelectInfo.getInstance().setMcuSeletorInfo(McuFactory.getSeletorInfoByPartNo(McuFactory.IAR_DEVICE, targetMCUPartNo));
            // 检查匹配状态
            if (!McuFactory.isLastMatchSucceeded()) {
                String errorMsg = MessageFormat.format(Messages.SwitchLanguageHandler_IARNoMatchMCU, targetMCUPartNo);
                out.println(errorMsg);
                showResultDialog(Messages.SwitchLanguageHandler_IARConvertFailedDialogTitle, errorMsg, true);
                discardProject(projectName, tmpGDMcuSeletorInfo);
                return false;
            }
            // The matched MCU group, lower-cased, and the tool chain name together choose the
            // firmware folder used below.
            String targetName = GlobalSelectInfo.getInstance().getMcuSeletorInfo().getMCUGroup().toLowerCase();
            String pathFWLib = McuFactory.getFirmwarePath(iarProjParse.getToolChainName(), targetName);
            // 修改.project & .cproject文件
            out.println(Messages.SwitchLanguageHandler_IARModifyProjConfig);
            GenerateProjectFile generateProjectFile = new GenerateProjectFile(projFolder, projectName);
            // The steps run in this order: CopyProjectFolder, then processCProjectFile with the
            // joined configuration content, then the two update calls. A false from
            // processCProjectFile discards the project.
            generateProjectFile.CopyProjectFolder();
            if (!processCProjectFile(projFolder, cConfigContent)) {
                discardProject(projectName, tmpGDMcuSeletorInfo);
                return false;
            }
            generateProjectFile.UpdateProjectFile();
            generateProjectFile.UpdateCProjectFile();
            // 获取拷贝模式/虚拟链接模式
            boolean isCopyMode = getIARProjPage.GetCopyMode();
            // 创建组及复制或添加文件结构
            List<FilesStruct> virtualFolders = new ArrayList<>();
            List<FilesStruct> linkedFiles = new ArrayList<>();
            out.println(Messages.SwitchLanguageHandler_IARCreateStructure);
            // Only the last target's groups build the folder structure, even when several targets
            // were converted.
            for (GroupStruct group : targetInfoStruct.getLstGroups()) {
                processGroupStructure(group, projFolder, virtualFolders, linkedFiles, isCopyMode, "", projectPath);
            }
            if(!isCopyMode) {
            	out.println(Messages.SwitchLanguageHandler_IARAddVirtualAndLinks);
            	projectCreator.linkResources(projectName, virtualFolders, linkedFiles);
            }
            // 添加固件库等文件
            out.println(Messages.SwitchLanguageHandler_IARCopyFirmware);
            String destCMSISPath = "";
            // For ARM, only startup files whose base name matched a .s file in the groups are
            // copied. For example, with startup_a.s and startup_b.S in gcc_startup and only
            // startup_a.s referenced, startup_b.S is excluded. Files that do not end in .s are
            // always copied.
            if(iarProjParse.getToolChainName().toUpperCase().equals("ARM")) {
            	String srcStartupPath = pathFWLib + File.separator + "gcc_startup";
            	String destStartupPath = projFolder + File.separator + "gcc_startup";
                folderProcess.createFolder(destStartupPath);
                //文件复制再过滤一次
                File srcStartupDir = new File(srcStartupPath);
                List<String> excludeFiles = new ArrayList<>();
                File[] allStartupFiles = srcStartupDir.listFiles();
                // listFiles returns null for a missing or non-directory path; then nothing is
                // copied, although the destination folder was already created.
                if (allStartupFiles != null) {
                    // 遍历所有文件
                	for(File file : allStartupFiles) {
                		String startupfileName = file.getName();
                		//仅仅判断.s文件
                		if(startupfileName.toUpperCase().endsWith(".S")) {
                			// Removes the two characters of ".s" or ".S" so the name matches the
                			// form stored by processGroupForExclusion.
                			startupfileName = startupfileName.substring(0,startupfileName.length()-2);
                			if(!needStartUpFileList.contains(startupfileName)) {
                				excludeFiles.add(file.getName());
                			}
                		} 
                	}
                	folderProcess.copyFolderAndFiles(srcStartupPath, destStartupPath, excludeFiles);
                }
                String srcCMSISPath = pathFWLib + File.separator + "Firmware" + File.separator + "CMSIS";
                destCMSISPath = projFolder + File.separator + "CMSIS";
            	// A failure copying the CMSIS headers is only printed; destCMSISPath stays set, so
            	// the CMSIS include path is still added below.
            	try {
            		folderProcess.copyTargetFile(srcCMSISPath, destCMSISPath, ".h");
            	} catch(Exception e) {
            		e.printStackTrace();
            	}
            }else if (iarProjParse.getToolChainName().toUpperCase().startsWith("RISC")) {
            	String srcRISCVPath = pathFWLib + File.separator + "Firmware" + File.separator + "RISCV";
                String destRISCVPath = projFolder + File.separator + "RISCV";
                folderProcess.createFolder(destRISCVPath);
                folderProcess.copyFolderAndFiles(srcRISCVPath, destRISCVPath);
            }
            List<String> includePaths = new ArrayList<>();
            List<java.nio.file.Path> IARInclude = targetInfoStruct.getLstIncludePath();
            // 包含路径相对于CompilerTarget目录
            String projCompilerFolder = projRootFolder + File.separator + "GD32EBuilder_project" + File.separator + "CompilerTarget";
            File eclipseProjectCompilerDir = new File(projCompilerFolder);
            for (java.nio.file.Path inc : IARInclude) {
                java.nio.file.Path relativePath = eclipseProjectCompilerDir.toPath().relativize(inc);
                includePaths.add(relativePath.toString());
            }
            // The CMSIS root is appended after the source project's include paths, and only for
            // ARM.
            if(iarProjParse.getToolChainName().toUpperCase().equals("ARM") && !destCMSISPath.isEmpty()) {
            	//CMSIS根路径
                java.nio.file.Path CMSISPath = Paths.get(destCMSISPath);
                includePaths.add(eclipseProjectCompilerDir.toPath().relativize(CMSISPath).toString());
            }
            out.println(Messages.SwitchLanguageHandler_IARAddIncludePath);
            // The path list is rendered into a node and then written into the project before it is
            // refreshed.
            String includeNode = projectCreator.getIncludeNode(includePaths);
            projectCreator.updateIncludePath(projectName, includeNode);
            projectCreator.refreshProject(projectName);
            // 还原
            GlobalSelectInfo.getInstance().setMcuSeletorInfo(tmpGDMcuSeletorInfo);
            out.println("");
            String successMsg = MessageFormat.format(Messages.SwitchLanguageHandler_IARConvertSuccess, projFolder);
            out.println(successMsg);
            showResultDialog(Messages.SwitchLanguageHandler_IARConvertCompleteDialogTitle, successMsg, false);
            out.println("");
            // Runs after the selection has been restored and after the success dialog, using the
            // IAR_DEVICE kind of part number.
            updatePartNoByDifferentConfig(projectName, McuFactory.IAR_DEVICE);
        }
        return true;
    }
    /** Puts the global MCU selection back and deletes the project made so far with its folder. */
    private void discardProject(String projectName, MCUSeletorInfo selection) {
        GlobalSelectInfo.getInstance().setMcuSeletorInfo(selection);
        try {
            // IProject.delete(deleteContent=true, force=true) also removes the folder contents on
            // disk; a failure is only logged.
            ResourcesPlugin.getWorkspace().getRoot().getProject(projectName).delete(true, true, null);
        } catch (CoreException e) {
            LogManager.getInstance().logThrowable(e);
        }
    }

    /**
     * 内部方法：收集组及子组中被排除编译的文件，并记录用到的启动文件
     *
     * @param group           要处理的组结构
     * @param parentGroupName 父组路径
     * @param entry           已收集的排除条目（以"|"分隔）
     * @return 追加后的排除条目
     */
    private String processGroupForExclusion(GroupStruct group, String parentGroupName, String entry) {
        String groupName = group.getGroupName();
        // Group levels are joined with "/", and the file name is then added with File.separator.
        // For example, groups App and Src with main.c give "App/Src" + separator + "main.c".
        String currentPath = parentGroupName.isEmpty() ? groupName : parentGroupName + "/" + groupName;
        List<FilesStruct> lstFiles = group.getLstFiles();
        if (lstFiles != null) {
            for (FilesStruct filesStruct : lstFiles) {
            	String fileName = filesStruct.getFileName();
                String filePath = currentPath +File.separator+ fileName;
                // Every .s file is recorded, whether or not it is excluded, so the startup filter
                // in convertProj keeps it.
                if(fileName.toUpperCase().endsWith(".S")) {
                	needStartUpFileList.add(fileName.substring(0,fileName.length()-2));
                }
                // A true file option marks the file as excluded from the build. A .s file's entry
                // points into gcc_startup and goes through capitalizeLastCharacter instead of
                // using its group path.
                if (filesStruct.getFileOption()) {
                	String excludingStr = null;
                	if(fileName.toUpperCase().endsWith(".S")) {
                		filePath = "gcc_startup"+File.separator+fileName;
                		excludingStr = capitalizeLastCharacter(filePath);
                	}else {
                		excludingStr = filePath;
                	}
                    if(excludingStr != null ) {
                    	entry += excludingStr+"|";
                    }
                }
            }
        }
        // Sub-groups are handled after the current group's files, so their entries follow the
        // parent's in the string.
        List<GroupStruct> subGroups = group.getSubGroups();
        if(subGroups != null ) {
        	for(GroupStruct subGroup : subGroups) {
        		entry = processGroupForExclusion(subGroup,currentPath,entry);
        	}
        	return entry;
        }
        return entry;
    }
    /**
     * 内部方法：处理工程组结构，处理文件结构和子组
     *
     * @param group          要处理的组结构
     * @param projFolder     工程的目标文件夹
     * @param virtualFolders 虚拟文件夹结构
     * @param linkedFiles    链接文件结构
     * @param isCopyMode     是否为拷贝模式
     * @param parentGroupName 父组名称（用于构建完整的虚拟文件夹路径）
     * @param IARProjPath    IAR工程路径用于文件路径转换
     */
    private void processGroupStructure(GroupStruct group, String projFolder, List<FilesStruct> virtualFolders,
            List<FilesStruct> linkedFiles, boolean isCopyMode, String parentGroupName, String IARProjPath) {
        // 如果组名为空或者是特殊组名（如RISCV），则不处理
        String groupName = group.getGroupName();
        // The return comes before the recursion, so an empty or RISCV group is skipped together
        // with all of its sub-groups.
        if (groupName.isEmpty() || specialGroups.contains(groupName.toUpperCase())) {
        	return;
        }
        // 构建完整的组路径
        String fullGroupName = (parentGroupName.isEmpty() ? "" : parentGroupName + File.separator) + groupName;
        // 处理当前组的文件
        List<FilesStruct> files = group.getLstFiles();
        // 处理重复的文件syscalls
        FilesStruct temp = getSyscallsFile(groupName, projFolder);
        if(temp != null) {
        	files.add(temp);
        }
        if (isCopyMode) {
            // 拷贝模式：创建文件夹并复制文件
            String folderPath = projFolder + "/" + fullGroupName;
            folderProcess.createFolder(folderPath);
            // 拷贝文件到该文件夹
            for (FilesStruct fileStruct : files) {
            	// .s files are skipped in both modes; startup files come only from the filtered
            	// gcc_startup copy.
            	if(fileStruct.getFileName().toUpperCase().endsWith(".S")) {
            		continue;
            	}
                String filePath = fileStruct.getFilePath();
                // Each file path is copied into the group's folder.
                folderProcess.copyFolderAndFiles(filePath, folderPath);
            }
        } else {
            // 虚拟链接模式：创建虚拟文件夹并链接文件
            FilesStruct virFolder = new FilesStruct();
            virFolder.setFileName(fullGroupName);
            virFolder.setFileType(IResource.FOLDER + "");  // 文件夹类型
            // This location marks the folder as virtual, with no folder on disk; the files below
            // become links inside it.
            virFolder.setFilePath("virtual:/virtual");
            virtualFolders.add(virFolder);
            // 为该组下的文件创建链接
            for (FilesStruct fileStruct : files) {
            	if(fileStruct.getFileName().toUpperCase().endsWith(".S")) {
            		continue;
            	}
                FilesStruct linkedFile = new FilesStruct();
                String name = fullGroupName + File.separator + fileStruct.getFileName();
                // Resource names use forward slashes whatever File.separator is.
                name = name.replace("\\", "/");
                String type = IResource.FILE + "";
                // The link location comes from convertFilePath, using the file path, the source
                // project path and the new folder.
                String locationURI = convertFilePath(fileStruct.getFilePath(), IARProjPath, projFolder);
                linkedFile.setFileName(name);
                linkedFile.setFileType(type);
                linkedFile.setFilePath(locationURI);
                linkedFiles.add(linkedFile);
            }
        }
        // 递归处理子组
        List<GroupStruct> subGroups = group.getSubGroups();
        if (subGroups != null && !subGroups.isEmpty()) {
            for (GroupStruct subGroup : subGroups) {
                // Children get this group's full path as their parent, so nesting carries over to
                // the folders and links.
                processGroupStructure(subGroup, projFolder, virtualFolders, linkedFiles, isCopyMode, fullGroupName, IARProjPath);
            }
        }
    }
    @Override
    protected String processSecure(String fileContent, TargetInfoStruct gTargetInfoStruct) {
        try {
            // The target's secure setting decides the value of the processor "other" option below.
            String strnSecure = gTargetInfoStruct.getStrnSecure();
            // 使用dom4j解析XML
            SAXReader reader = new SAXReader();
            // The filled template is parsed as XML; malformed content raises DocumentException and
            // the unchanged template is returned.
            Document document = reader.read(new StringReader(fileContent));

            // 获取所有toolChain元素
            List<Node> toolChains = document.selectNodes("//toolChain");
            for (Node node : toolChains) {
                Element toolChain = (Element) node;
                // 查找目标处理器选项（可能包含secure设置）
                Node otherOptionNode = toolChain.selectSingleNode(".//option[contains(@superClass, 'com.cyralix.mbs.arm.option.targetProcessor.other')]");
                Element  otherOption = otherOptionNode != null ? (Element) otherOptionNode : null;
                Node allOptionsNode = toolChain.selectSingleNode(".//option[contains(@superClass, 'com.cyralix.mbs.arm.option.targetProcessor.allOptions')]");
                Element allOptions = allOptionsNode != null ? (Element) allOptionsNode : null;
                //MCS只在ARM上使用，只在Other选项中插入/删除相应的参数
                if(iarProjParse.getToolChainName().toUpperCase().equals("ARM")) {
                	// Null, empty or "0" clear the value of an existing option. Any other value,
                	// such as "1", sets "-mcmse" and creates the option when it is missing.
                	if (strnSecure != null && !strnSecure.isEmpty()) {
                		if ("0".equals(strnSecure)) {//无secure,删除
                			if (otherOption != null) {
                                otherOption.attribute("value").setValue("");
                            }                  	
                		}else {
                			if (otherOption == null) {
                				otherOption = toolChain.addElement("option");
                				// The current time in milliseconds is appended so the new option
                				// id differs from the template's ids.
                				otherOption.addAttribute("id", "com.cyralix.mbs.arm.option.targetProcessor.other." + System.currentTimeMillis());
                				otherOption.addAttribute("superClass", "com.cyralix.mbs.arm.option.targetProcessor.other");
                				otherOption.addAttribute("value", "-mcmse");
                				otherOption.addAttribute("valueType", "string");                  				
                			}else {
                				otherOption.attribute("value").setValue("-mcmse");
                			}
                		}
                	} else {
                		if (otherOption != null) {
                            otherOption.attribute("value").setValue("");
                        }
                	}
                }             
            }
            // 使用自定义方法输出XML，保持原始格式
            return outputDocumentWithOriginalFormat(document);
        } catch (DocumentException e) {
            // 处理异常
            System.err.println("处理XML时出错: " + e.getMessage());
            e.printStackTrace();
            // Returns the input text as it is, so the caller still gets a usable template block.
            return fileContent; // 返回原始内容以防处理失败
        }
    }
}
