/*
 * Converts a Keil MDK .uvprojx project into a new Eclipse C project in a GD32EBuilder_project
 * folder beside it. performFinish runs a progress dialog that parses the project and its .uvoptx
 * file, builds one configuration block per target from the unit.xml template, and records the MDK
 * startup file names in lstStartFilesMDK. convertProj then uses that set and the last target's
 * data to do the rest. It creates the folder and project, copies the firmware startup files and
 * CMSIS headers, builds group folders or virtual links, and sets include paths. The global MCU
 * selection is swapped out for the duration of the conversion and restored afterwards.
 */
package com.cyralix.ui;

import com.cyralix.codegenerate.projectmigrate.GenerateProjectFile;
import com.cyralix.logging.ide.LogManager;
import com.cyralix.ui.baseinfo.FilesStruct;
import com.cyralix.ui.baseinfo.GroupStruct;
import com.cyralix.ui.baseinfo.TargetInfoStruct;
import com.cyralix.ui.tool.MDKProjParse;
import com.cyralix.ui.tool.Messages;
import com.cyralix.ui.tool.UniqueNumericStringGenerator;
import com.cyralix.venustool.GeneralPathUtil;
import com.cyralix.venustool.GlobalSelectInfo;
import com.cyralix.venustool.baseinfo.MCUSeletorInfo;
import com.cyralix.venustool.mcuxmlinfo.McuFactory;

import java.io.File;
import java.io.IOException;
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

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ImportWizardMDK2GD extends AbstractKeilIARImportWizard {
    /**
     * Supplies the MDK project path, the new project name and the copy or link mode.
     */
    private GetMDKProjPage getMDKProjPage;
    /**
     * Filled in performFinish and read in convertProj, where same-named firmware startup files are
     * left out of the generated entry list. Names are stored in the form returned by
     * capitalizeLastCharacter so they compare equal to the firmware's .S names.
     */
    private Set<String> lstStartFilesMDK = new HashSet<>();  //记录MDK工程startup文件
    /**
     * Group names are compared after toUpperCase, so any casing of ::CMSIS gets no folder of its
     * own.
     */
    private String[] lstGroupNoFolder = new String[]{"::CMSIS"};

    public ImportWizardMDK2GD() {
        setWindowTitle(Messages.SwitchLanguageHandler_ImportWindowTitle);
    }

    @Override
    public void addPages() {
        getMDKProjPage = new GetMDKProjPage(Messages.SwitchLanguageHandler_ImportMDKProjectTitle);
        addPage(getMDKProjPage);
    }

    @Override
    public boolean performFinish() {
        // The console stream is assigned to an inherited field so both the runnable and
        // convertProj can write to it.
        myConsole = findConsole(Messages.SwitchLanguageHandler_MDKConvertConsole);
        out = myConsole.newMessageStream();

        final String MDKProjPath = getMDKProjPage.GetMDKPath();
        final String ProjectName = getMDKProjPage.GetProjName();
        // Assumes the options file sits beside the project with the same base name; for example,
        // Demo.uvprojx maps to Demo.uvoptx.
        final String UvoptxPath = MDKProjPath.replace(".uvprojx", ".uvoptx");

        File fileMDK = new File(MDKProjPath);
        if (fileMDK.exists()) {
            Shell shell = Display.getCurrent().getActiveShell();

            //要显示进度条，首先要新建一个ProgressMonitorDialog对象
            final ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(shell);

            //如果progressDialog中的进度没有达到100，而此时点击了“取消”，是否能够取消呢？
            //config = true表明可以取消，否则不可以。
            progressMonitorDialog.setCancelable(false);

            //IRunnableWithProgress是一个接口，我们需要在run方法中实现我们的逻辑代码；
            //progressMonitorDialog.run方法需要使用该接口；
            IRunnableWithProgress iRunnableWithProgress = new IRunnableWithProgress() {
                @Override
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    // An UNKNOWN total gives an indeterminate progress bar, since the number of
                    // targets is not known in advance.
                    monitor.beginTask(Messages.SwitchLanguageHandler_MDKConvertBeginTask, IProgressMonitor.UNKNOWN);
                    monitor.setCanceled(false);

                    MDKProjParse mdkProjParse = new MDKProjParse();

                    out.println(Messages.SwitchLanguageHandler_ParseMDKProjectInfo);
                    mdkProjParse.parseMDKProj(MDKProjPath);
                    String DefaultTargetName = mdkProjParse.getDefaultTargetName(UvoptxPath);
                    LinkedHashMap<String, TargetInfoStruct> mapTarget = mdkProjParse.getMapTarget();
                    // Moving the default target to the front makes its configuration the first
                    // block in cConfigContent.
                    MapTarget = moveKeyToFront(mapTarget, DefaultTargetName);

                    out.println(Messages.SwitchLanguageHandler_MDKProjectConverting);

                    String cConfigContent = "";
                    // After the loop this holds the last target iterated, and convertProj takes
                    // the device, groups and include paths from that target. With targets A (the
                    // default) and B, for example, B's data is used.
                    TargetInfoStruct gTargetInfoStruct = new TargetInfoStruct();  //Use for CopyProjectFolder

                    // The set is an instance field, so it is cleared to drop names left from an
                    // earlier finish on the same wizard.
                    if (lstStartFilesMDK.size() > 0) {
                        lstStartFilesMDK.clear();
                    }

                    for (String targetName : MapTarget.keySet()) {
                        TargetInfoStruct targetInfoStruct = MapTarget.get(targetName);
                        gTargetInfoStruct = targetInfoStruct;

                        String fileContent = "";
                        String ProSettingFolderPath = GeneralPathUtil.ResourcePath + "ProjectSetting";
                        // The template is re-read for each target, so every target starts from
                        // unreplaced placeholders.
                        String filePath = ProSettingFolderPath + File.separator + "unit.xml";

                        try {
                            fileContent = new String(Files.readAllBytes(Paths.get(filePath)));

                            // Every configuration block gets its own random numeric id.
                            String idString = UniqueNumericStringGenerator.generateRandomNumericString();
                            fileContent = fileContent.replace("${id}", idString); //生成随机id
                            fileContent = fileContent.replace("${config.name}", targetName);
                            // A single define list fills both the assembler and the C compiler
                            // symbol placeholders.
                            String symbols = convertToListOptionValues(gTargetInfoStruct.getStrDefine());

                            fileContent = fileContent.replace("${assembler.symbols}", symbols);
                            fileContent = fileContent.replace("${CCompiler.symbols}", symbols);

                            fileContent = processSecure(fileContent, gTargetInfoStruct);

                            String entry = "";
                            List<GroupStruct> groupFiles = targetInfoStruct.getLstGroups();
                            for (GroupStruct groupStruct : groupFiles) {
                                List<FilesStruct> lstFiles = groupStruct.getLstFiles();
                                for (FilesStruct filesStruct : lstFiles) {
                                    String fileName = filesStruct.getFileName();
                                    // Startup assembler files are recorded from every group of
                                    // every target, not only from the last target.
                                    if (fileName.toUpperCase().endsWith(".S")) {
                                        lstStartFilesMDK.add(capitalizeLastCharacter(fileName)); //文件名最后一个字符改为大写
                                    }
                                    // For files flagged by getFileOption, .S files are addressed
                                    // under gcc_startup, because startup files are never copied
                                    // into group folders. Other files are addressed under their
                                    // group's folder.
                                    if (filesStruct.getFileOption()) {
                                        String excludingStr;
                                        if (fileName.toUpperCase().endsWith(".S")) {
                                            excludingStr = "gcc_startup" + File.separator + fileName;  // 拼接 GD 工程中的路径
                                            excludingStr = capitalizeLastCharacter(excludingStr); //文件名最后一个字符改为大写
                                        } else {
                                            excludingStr = groupStruct.getGroupName() + File.separator + fileName;  // 拼接 Migrate 到 GD 的路径
                                        }
                                        if (excludingStr != null) {
                                            entry += excludingStr + "|";
                                        }
                                    }
                                }
                            }
                            // Entries are joined with "|" and the trailing separator is dropped;
                            // for example, "App/a.c|gcc_startup/x.S|" becomes
                            // "App/a.c|gcc_startup/x.S". With no flagged files, the placeholder
                            // stays in the block and convertProj fills it later.
                            if (!entry.isEmpty()) {
                                String allButLast = entry.substring(0, entry.length() - 1);
                                fileContent = fileContent.replace("${sourceEntries.entry}", allButLast);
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
                            LogManager.getInstance().logThrowable("GDLogTest",e);
                        }
                    }

                    // This runs inside the runnable, so it executes in the dialog's worker thread,
                    // and it runs once for all targets together.
                    convertProj(ProjectName, MDKProjPath, gTargetInfoStruct, cConfigContent);
                    monitor.done();
                }
            };

            MCUSeletorInfo selection = GlobalSelectInfo.getInstance().getMcuSeletorInfo();
            try {
                //参数1表示是否在单独的线程中运行；
                //参数2表示是否支持取消操作；
                progressMonitorDialog.run(true, false, iRunnableWithProgress);
            }catch (Exception e) {
                GlobalSelectInfo.getInstance().setMcuSeletorInfo(selection);
                LogManager.getInstance().logThrowable("GDLogTest",e);
                LogManager.getInstance().logThrowable(e);
                String errorMsg = Messages.SwitchLanguageHandler_MDKConvertFailedGeneric;
                out.println(errorMsg);
                showResultDialog(Messages.SwitchLanguageHandler_MDKConvertFailedDialogTitle, errorMsg, true);
            }

            // The shell is disposed once run returns, whether the conversion succeeded or failed,
            // unless it is the wizard's own, which the wizard dialog closes itself.
            if (shell != null && shell != getShell()) {
                shell.dispose();
            }

            // The result is true even after a reported failure, so the wizard closes; errors reach
            // the user through the console and the result dialog.
            return true;
        } else {
            final Object[] options = {"OK"};

            JOptionPane.showOptionDialog(null, Messages.SwitchLanguageHandler_MDKFileNotExistMessage,
                    Messages.SwitchLanguageHandler_MDKFileNotExistDialogTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
            // Returning false keeps the wizard open after the missing-file message.
            return false;
        }
    }

    @Override
    protected boolean convertProj(String projectName, String projectPath, TargetInfoStruct targetInfoStruct, String cConfigContent) {
        String projRootFolder = getFolder(projectPath);
        // An empty folder string from getFolder ends the conversion with an error.
        if (projRootFolder == "") {
            String errorMsg = Messages.SwitchLanguageHandler_MDKRootFolderFailed;
            out.println(errorMsg);
            showResultDialog(Messages.SwitchLanguageHandler_MDKConvertFailedDialogTitle, errorMsg, true);
            return false;
        }
        String projFolder = projRootFolder + File.separator + "GD32EBuilder_project";
        eclipseProjectDir = new File(projFolder);

        //判断是否存在GD32EBuilderProject文件夹
        File folder = new File(projFolder);
        // An existing output folder stops the conversion, so earlier conversion output is never
        // overwritten.
        if (folder.exists()) {
            String errorMsg = MessageFormat.format(
                    Messages.SwitchLanguageHandler_MDKProjectExists, projFolder);
            out.println(errorMsg);
            showResultDialog(Messages.SwitchLanguageHandler_MDKConvertFailedDialogTitle, errorMsg, true);
            out.println("");
            return false;
        } else {
            folderProcess.createFolder(projFolder);
        }
        out.println(Messages.SwitchLanguageHandler_MDKCreateProjectFolder);

        //Create C Project
        IPath projectLocation = new Path(projFolder);
        projectCreator.createProject(projectName, projectLocation);

        //Get GD Firmware Library
        out.println(Messages.SwitchLanguageHandler_MDKInitializeMCUInfo);
        String targetMCUPartNo = targetInfoStruct.getStrDevice();
        MCUSeletorInfo tmpGDMcuSeletorInfo = GlobalSelectInfo.getInstance().getMcuSeletorInfo();
        // The global MCU selection is replaced with the one for the target's device, and the
        // previous value is saved in tmpGDMcuSeletorInfo and restored near the end, or when the
        // conversion stops or fails.
        GlobalSelectInfo.getInstance().setMcuSeletorInfo(McuFactory.getSeletorInfoByPartNo(McuFactory.MDK_DEVICE, targetMCUPartNo));
        String targetName = GlobalSelectInfo.getInstance().getMcuSeletorInfo().getMCUGroup().toLowerCase();
        // The firmware package is located from the lowercased MCU group of the newly selected MCU.
        String pathFWLib = McuFactory.getFirmwarePath("ARM", targetName);

        //get startup files from GD wrapper
        String entry = "";
        String srcStartFolder = pathFWLib + File.separator + "gcc_startup";
        List<String> lstStartFilesSrc = folderProcess.listFiles(srcStartFolder, ".S");

        //去掉重叠的 startup 文件
        for (String fileName : lstStartFilesSrc) {
            // Both sides carry an uppercase final character, so an MDK file x.s that was recorded
            // as x.S matches the firmware's x.S and is skipped.
            if (!lstStartFilesMDK.contains(fileName)) {  // 如果 lstStartFilesMDK 中不包含当前文件名，则将其添加到 startUp 列表中
                String str = "gcc_startup" + File.separator + fileName;  // 拼接搭建好的 GD 工程中的路径
                if (str != null) {
                    entry += str + "|";
                }
            }
        }

        if (entry.equals("") == false) {
            String allButLast = entry.substring(0, entry.length() - 1);
            // Only blocks whose placeholder survived performFinish receive the firmware startup
            // list, because blocks that already had flagged files were filled earlier.
            cConfigContent = cConfigContent.replace("${sourceEntries.entry}", allButLast); //添加GD库中剔除同名后的 startup 文件
        }

        out.println(Messages.SwitchLanguageHandler_MDKModifyProjConfig);
        GenerateProjectFile generateProjectFile = new GenerateProjectFile(projFolder, projectName);
        // Template files are copied first, then the configuration content is written, and only
        // then are the project files updated. If processCProjectFile fails, the updates are
        // skipped and the global selection put back, but the created folder remains.
        generateProjectFile.CopyProjectFolder();  //copy projecte file

        if (!processCProjectFile(projFolder, cConfigContent)) {
            GlobalSelectInfo.getInstance().setMcuSeletorInfo(tmpGDMcuSeletorInfo);
            return false;
        }
        generateProjectFile.UpdateProjectFile();
        generateProjectFile.UpdateCProjectFile();

        //在搭建好后的项目里设置 Virtual 文件夹
        boolean isCopyMode = getMDKProjPage.GetCopyMode();
        List<FilesStruct> virtualFolders = new ArrayList<>();
        List<FilesStruct> lstLinkedResource = new ArrayList<>();

        out.println(Messages.SwitchLanguageHandler_MDKCreateStructure);
        for (GroupStruct group : targetInfoStruct.getLstGroups()) {
            String groupName = group.getGroupName();
            if((groupName != null)) {
                if(!groupName.isEmpty()) {
                    if (!Arrays.asList(lstGroupNoFolder).contains(groupName.toUpperCase())) {
                        List<FilesStruct> lstFiles = group.getLstFiles();

                        // The syscalls entry is appended to the group's own file list, so it
                        // changes the list held by targetInfoStruct.
                        FilesStruct temp = getSyscallsFile(groupName, projFolder);
                        if (temp != null) {
                            lstFiles.add(temp); //add syscalls.c
                        }

                        if (isCopyMode) {
                            String folderPath = projFolder + File.separator + groupName;
                            folderProcess.createFolder(folderPath);

                            for (FilesStruct filesStruct : lstFiles) {
                                // Startup files are left out of the group folders because the
                                // firmware copies in gcc_startup provide them.
                                if (filesStruct.getFileName().toUpperCase().endsWith(".S")) {  //不复制 .S
                                    continue;
                                }
                                folderProcess.copyFolderAndFiles(filesStruct.getFilePath(), folderPath);
                            }
                        } else {
                            FilesStruct virFolder = new FilesStruct();
                            virFolder.setFileName(groupName);
                            virFolder.setFileType(IResource.FOLDER+"");
                            virFolder.setFilePath("virtual:/virtual");
                            virtualFolders.add(virFolder);

                            for (FilesStruct filesStruct : lstFiles) {
                                if (filesStruct.getFileName().toUpperCase().endsWith(".S"))
                                    continue;
                                FilesStruct linkedFile = new FilesStruct();
                                // Link names use forward slashes whatever File.separator is.
                                String name = groupName + File.separator + filesStruct.getFileName();
                                name = name.replace("\\", "/");
                                String type = IResource.FILE + "";
                                String locationURI = convertFilePath(filesStruct.getFilePath(), projectPath, projFolder);
                                linkedFile.setFileName(name);
                                linkedFile.setFileType(type);
                                linkedFile.setFilePath(locationURI);
                                lstLinkedResource.add(linkedFile);
                            }
                        }
                    }
                }
            }
        }

        if (!isCopyMode) {
            out.println(Messages.SwitchLanguageHandler_MDKAddVirtualAndLinks);
            // All virtual folders and links are created in a single call once every group has been
            // processed.
            projectCreator.linkResources(projectName, virtualFolders, lstLinkedResource);
        }

        //Copy GD Firmware Library
        out.println(Messages.SwitchLanguageHandler_MDKCopyFirmware);

        //copy GD startup files and CMSIS headers to the project
        String desStartFolder = projFolder + File.separator + "gcc_startup";
        folderProcess.createFolder(desStartFolder);
        // Every firmware startup file is copied, including those whose names were left out of the
        // entry list.
        folderProcess.copyFolderAndFiles(srcStartFolder, desStartFolder);  // copy GD 所支持的所有的 startup 文件

        String srcCMSISPath = pathFWLib + File.separator + "Firmware" + File.separator + "CMSIS";
        String desCMSISPath = projFolder + File.separator + "CMSIS";
        try {
            // Only .h files are copied, and a failure here is logged without stopping the
            // conversion.
            folderProcess.copyTargetFile(srcCMSISPath, desCMSISPath, ".h");
        } catch (Exception e) {
            LogManager.getInstance().logThrowable("GDLogTest",e);
        }

        //计算相对于 CompilerTarget 的 include 路径
        List<String> includePath = new ArrayList<>();
        List<java.nio.file.Path> MDKInclude = targetInfoStruct.getLstIncludePath();
        // Include paths are made relative to the CompilerTarget folder. For example, with a
        // project root of C:\p, the path C:\p\Inc becomes ..\..\Inc.
        String projCompilerFolder = projRootFolder + File.separator + "GD32EBuilder_project"
                + File.separator + "CompilerTarget";
        File eclipseProjectCompilerDir = new File(projCompilerFolder);
        for (java.nio.file.Path inc : MDKInclude) {
            java.nio.file.Path relativePath = eclipseProjectCompilerDir.toPath().relativize(inc);
            includePath.add(relativePath.toString());
        }
        java.nio.file.Path CMSISPath = Paths.get(desCMSISPath);
        // The copied CMSIS folder is added last and resolves to ..\CMSIS.
        includePath.add(eclipseProjectCompilerDir.toPath().relativize(CMSISPath).toString());
        String includeNode = projectCreator.getIncludeNode(includePath);
        //add include path
        out.println(Messages.SwitchLanguageHandler_MDKAddIncludePath);
        projectCreator.updateIncludePath(projectName, includeNode);

        projectCreator.refreshProject(projectName);

        // On this success path the global selection is restored after the include paths and
        // refresh are done.
        GlobalSelectInfo.getInstance().setMcuSeletorInfo(tmpGDMcuSeletorInfo);  // 转换结束后重新复原选择信息

        out.println("");
        String successMsg = MessageFormat.format(
                Messages.SwitchLanguageHandler_MDKConvertSuccess, projFolder);
        out.println(successMsg);
        showResultDialog(Messages.SwitchLanguageHandler_MDKConvertCompleteDialogTitle, successMsg, false);
        out.println("");

        // The part number update runs only after a successful conversion, once the global
        // selection has been restored.
        updatePartNoByDifferentConfig(projectName, McuFactory.MDK_DEVICE);  // 转换结束后根据不同选项对 PartNo 进行更新
        return true;
    }

}
