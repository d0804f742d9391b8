/*
 * Reads an IAR project file (.ewp XML) into one TargetInfoStruct per usable build configuration,
 * keyed by configuration name. parseIARProj resets all state and loads the XML. It then runs
 * processConfiguration on each configuration to get the device, TrustZone flag, defines and
 * include paths. Only configurations that pass the device and include-path checks go into
 * mapTarget. After that the project's group tree is walked again for each kept target through
 * processGroup and processFile, because a file's exclusion flag depends on the target name.
 * Results and errors stay in fields read through getters, so the getters are meaningful only after
 * a parse call.
 */
package com.cyralix.ui.tool;

import com.cyralix.ui.baseinfo.FilesStruct;
import com.cyralix.ui.baseinfo.GroupStruct;
import com.cyralix.ui.baseinfo.TargetInfoStruct;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class IARProjParse {

    private final String ELE_CONFIGURATION = "configuration";
    private final String ELE_NAME = "name";
    private final String ELE_TOOLCHAIN = "toolchain";
    private final String ELE_GENERAL = "General";
    private final String ELE_SETTINGS = "settings";
    private final String ELE_ICCARM = "ICCARM";
    private final String ELE_ICCRISCV = "ICCRISCV";
    private final String ELE_DATA = "data";
    private final String ELE_OPTION = "option";
    private final String ELE_STATE = "state";
    private final String ELE_CHIP_SELECT_ARM = "OGChipSelectEditMenu";
    private final String ELE_CHIP_SELECT_RISCV = "GDeviceSelect";
    private final String ELE_TRUSTZONE = "TrustZone";
    private final String ELE_CCDEFINES = "CCDefines";
    private final String ELE_INCLUDE_PATH = "CCIncludePath2";
    private final String ELE_GROUP = "group";
    private final String ELE_FILE = "file";
    private final String ELE_EXCLUDED = "excluded";

    /**
     * Only this exact macro followed by a backslash is recognized, so a path written as
     * "$PROJ_DIR$/src" is left unchanged.
     */
    private final String PROJ_DIR = "$PROJ_DIR$\\";
    private final String ENV_IAR = "env_IAR";
    private final String ENV_ECLIPSE = "env_Eclipse";

    public static final int ERROR_NONE = 0;
    public static final int ERROR_NO_DEVICE = 1;
    public static final int ERROR_NO_INCLUDE_PATH = 2;
    public static final int ERROR_NO_VALID_CONFIG = 3;
    public static final int ERROR_INVALID_DEVICE_FORMAT = 4;

    /**
     * Holds the most recent failure: each failing configuration overwrites it, so with several bad
     * configurations only the last reason remains.
     */
    private int errorCode = ERROR_NONE;
    private List<String> invalidConfigurations = new ArrayList<>();
    private List<String> errorMessages = new ArrayList<>();

    /**
     * Insertion order follows the configuration order in the file; a repeated configuration name
     * replaces the earlier entry but keeps its position.
     */
    private LinkedHashMap<String, TargetInfoStruct> mapTarget = new LinkedHashMap<String, TargetInfoStruct>();
    private File ewpDir;
    /**
     * Shared across configurations: each one that names a toolchain overwrites it, so the last
     * such configuration wins, and it is not reset between parses.
     */
    private String toolChainName = "";

    private boolean isMultiConf = false;

    public Boolean parseIARProj(String IARProjFilePath) {
        // 清理累积状态
        mapTarget.clear();
        invalidConfigurations.clear();
        errorMessages.clear();
        errorCode = ERROR_NONE;
        isMultiConf = false;

        SAXReader saxReader = new SAXReader();
        Document document = null;
        try {
            // 创建 SAXReader 对象, 通过 read 方法读取一个文件 转换成 Document 对象
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            File ewpFile = new File(IARProjFilePath);
            // Must be set before the configurations are processed, because relative include paths
            // are resolved against this folder.
            ewpDir = ewpFile.getAbsoluteFile().getParentFile();
            document = saxReader.read(ewpFile);
            //获取根节点元素对象 <project>
            Element projectElm = document.getRootElement();  // 根节点元素对象：<project>
            List<Element> configurationList = projectElm.elements(ELE_CONFIGURATION);
            if (configurationList.isEmpty()) {
                errorCode = ERROR_NO_VALID_CONFIG;
                errorMessages.add("No <configuration> nodes found");
                return false;
            }

            if (configurationList.size() > 1) {
                isMultiConf = true;
            }

            // 解析每个配置节点并收集错误信息
            int validConfigCount = 0;
            for (Element configuration : configurationList) {
                // A failing configuration sets errorCode, and only the next parse resets it, so
                // errorCode can be nonzero even when this method returns true.
                if (processConfiguration(configuration)) {
                    validConfigCount++;
                }
            }

            if (validConfigCount == 0) {
                errorCode = ERROR_NO_VALID_CONFIG;
                errorMessages.add("All <configuration> nodes are missing critical information");
                return false;
            }

            //组配置文件
            //获取所有组信息
            List<Element> groupList = projectElm.elements(ELE_GROUP);

            // Each target gets its own freshly built group tree from the same XML groups, since
            // processFile marks exclusion per target name.
            for (String targetName : mapTarget.keySet()) {
                //获取 targetInfo
                TargetInfoStruct targetInfo = mapTarget.get(targetName);
                List<GroupStruct> lstGroups = new ArrayList<>();
                for (Element group : groupList) {
                    GroupStruct groupStruct = processGroup(group, targetName);
                    if (groupStruct != null) {
                        lstGroups.add(groupStruct);
                    }
                }
                //设置 groupList
                targetInfo.setLstGroups(lstGroups);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = ERROR_NO_VALID_CONFIG;
            errorMessages.add("Exception occurred while parsing IAR project file: " + e.getMessage());
            return false;
        } finally {
            if (document != null) {
                // Runs on every return path, releasing the parsed tree once its data has been
                // copied into the structs.
                document.clearContent();
                document = null;
            }
            saxReader = null;
        }

    }

    /**
     * Recursive: builds a group's files and nested groups with the same targetName; a group with
     * no name element is dropped together with all its files and subgroups.
     */
    private GroupStruct processGroup(Element groupElm, String targetName) {
        GroupStruct groupStruct = new GroupStruct();
        Element nameElm = groupElm.element(ELE_NAME);
        if (nameElm == null) {
            return null;
        }
        String groupName = nameElm.getText();
        groupStruct.setGroupName(groupName);

        //处理 file
        List<FilesStruct> lstFiles = new ArrayList<>();
        List<Element> fileElmList = groupElm.elements(ELE_FILE);
        for (Element fileElm : fileElmList) {
            FilesStruct fileStruct = processFile(fileElm, targetName);
            if (fileStruct != null) {
                lstFiles.add(fileStruct);
            }
        }
        groupStruct.setLstFiles(lstFiles);

        //处理 sub group
        List<GroupStruct> subGroups = new ArrayList<>();
        List<Element> subGroupElmList = groupElm.elements(ELE_GROUP);
        for (Element subGroupElm : subGroupElmList) {
            GroupStruct subGroupStruct = processGroup(subGroupElm, targetName);
            if (subGroupStruct != null) {
                subGroups.add(subGroupStruct);
            }
        }
        groupStruct.setSubGroups(subGroups);

        return groupStruct;
    }


    private String extractEnvEclipsePath(String filePath, String envEclipse) {

        int envIndex = filePath.indexOf(envEclipse);
        if (envIndex < 0) {
            return null;
        }

        String envPath = filePath.substring(0, envIndex + envEclipse.length());

        if (!envPath.endsWith(File.separator)) {
            envPath += File.separator;
        }

        return envPath;
    }


    private void processEnvEclipseFiles(GroupStruct groupStruct, String envEclipsePath, String fileRelativePath) {
        List<FilesStruct> envFiles = new ArrayList<>();

        try {
            File envEclipseDir = new File(envEclipsePath);
            File[] files = envEclipseDir.listFiles();

            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        FilesStruct fileStruct = new FilesStruct();
                        String envEclipseFileName = file.getName();
                        fileStruct.setFileName(envEclipseFileName);
                        fileStruct.setFilePath(fileRelativePath + envEclipseFileName);
                        String ext = getFileExtension(file.getName()).toLowerCase();
                        if (ext.equals("c") || ext.equals("cpp")) {
                            fileStruct.setFileType("1");
                        } else if (ext.equals("h") || ext.equals("hpp")) {
                            fileStruct.setFileType("2");
                        } else if (ext.equals("s") || ext.equals("asm")) {
                            fileStruct.setFileType("3");
                        } else {
                            fileStruct.setFileType("4");
                        }
                        envFiles.add(fileStruct);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        groupStruct.setLstFiles(envFiles);
    }

    private FilesStruct processFile(Element fileElm, String targetName) {
        FilesStruct fileStruct = new FilesStruct();
        Element FileNameElm = fileElm.element("name");
        if (FileNameElm == null) {
            return null;
        }
        String filePath = FileNameElm.getText();
        // With an empty projDir the macro is simply removed, e.g. "$PROJ_DIR$\src\main.c" becomes
        // "src\main.c", leaving a path relative to the project.
        filePath = resolveIARMacro(filePath, "");
        File file = new File(filePath);
        String fileName = file.getName();
        fileStruct.setFileName(fileName);
        fileStruct.setFilePath(filePath);
        // 根据文件扩展名设置文件类型
        String ext = getFileExtension(fileName).toLowerCase();
        if (ext.equals("c") || ext.equals("cpp")) {
            fileStruct.setFileType("1"); // 源文件
        } else if (ext.equals("h") || ext.equals("hpp")) {
            fileStruct.setFileType("2"); // 头文件
        } else if (ext.equals("s") || ext.equals("asm")) {
            fileStruct.setFileType("3"); // 汇编文件
        } else {
            fileStruct.setFileType("4"); // 其他
        }

        //文件是否被排除,排除则不编译
        Element excludedElm = fileElm.element(ELE_EXCLUDED);
        if (excludedElm != null) {
            List<Element> configElms = excludedElm.elements(ELE_CONFIGURATION);
            for (Element cfg : configElms) {
                // Exact, case-sensitive match against the configuration name; a file excluded only
                // from other configurations keeps its default option for this target.
                if (cfg.getText().equals(targetName)) {
                    fileStruct.setFileOption(true);
                    break;
                }
            }

        }

        return fileStruct;
    }

    /**
     * 处理单个 <configuration> 节点
     *
     * @param configurationElm 配置节点元素
     * @return 如果配置有效则返回true，否则返回false
     */
    private Boolean processConfiguration(Element configurationElm) {
        // Returns true only when a device was found, its name passes isValidDeviceFormat and at
        // least one include path entry exists; only then is the target stored in mapTarget.
        TargetInfoStruct targetInfo = new TargetInfoStruct();

        // 获取配置名称
        Element configNameElm = configurationElm.element(ELE_NAME);
        // The missing name is recorded in invalidConfigurations, but errorCode is left as it was.
        if (configNameElm == null) {
            invalidConfigurations.add("Unnamed configuration");
            return false;
        }
        String targetName = configNameElm.getText();
        targetInfo.setStrTargetName(targetName);

        // 标记是否找到关键信息
        boolean foundDevice = false;
        boolean foundIncludePath = false;

        //单独获取ToolChain名称
        Element toolChainElm = configurationElm.element(ELE_TOOLCHAIN);
        if (toolChainElm != null) {
            Element toolChainNameElm = toolChainElm.element(ELE_NAME);
            if (toolChainNameElm != null) {
                toolChainName = toolChainNameElm.getText();
            }
        }

        // 查找所有settings节点
        List<Element> settingsList = configurationElm.elements(ELE_SETTINGS);

        // All settings blocks are scanned, and later matching options overwrite earlier values, so
        // a repeated chip option or CCDefines option keeps the last one.
        for (Element settings : settingsList) {
            Element nameElm = settings.element(ELE_NAME);
            if (nameElm == null) continue;

            // ========== 处理General节点提取芯片型号============
            if (nameElm.getText().equals(ELE_GENERAL)) {
                Element dataElm = settings.element(ELE_DATA);
                if (dataElm == null) continue;

                Iterator<Element> it = dataElm.elementIterator(ELE_OPTION);
                while (it.hasNext()) {
                    Element option = it.next();
                    Element nameOptElm = option.element(ELE_NAME);
                    if (nameOptElm == null) continue;

                    String optionName = nameOptElm.getText();

                    // 检查芯片选择配置选项（ARM和RISC-V两种）
                    if (optionName.equals(ELE_CHIP_SELECT_ARM) ||
                            optionName.equals(ELE_CHIP_SELECT_RISCV)) {
                        Element stateElm = option.element(ELE_STATE);
                        if (stateElm != null && !stateElm.getText().trim().isEmpty()) {
                            // 提取芯片型号（处理可能包含空格的芯片名）
                            String chipName = stateElm.getText().split("\\s+")[0];
                            targetInfo.setStrDevice(chipName);
                            foundDevice = true;
                        }
                    }
                    // 检查TrustZone安全状态
                    else if (optionName.equals(ELE_TRUSTZONE)) {
                        Element stateElm = option.element(ELE_STATE);

                        // Any state other than exactly "1", or a missing state, gives "0"; if the
                        // option is absent the field is never set.
                        if (stateElm != null && stateElm.getText().trim().equals("1")) {
                            targetInfo.setStrnSecure("1");
                        } else {
                            targetInfo.setStrnSecure("0");
                        }
                    }
                }
            }
            // ========== 处理IccArm节点提取全局宏定义和包含路径 ==========
            else if (nameElm.getText().equals(ELE_ICCARM) || nameElm.getText().equals(ELE_ICCRISCV)) {
                Element dataElm = settings.element(ELE_DATA);
                if (dataElm == null) continue;

                Iterator<Element> it = dataElm.elementIterator(ELE_OPTION);
                while (it.hasNext()) {
                    Element option = it.next();
                    Element nameOptElm = option.element(ELE_NAME);
                    if (nameOptElm == null) continue;

                    String optionName = nameOptElm.getText();

                    // 提取全局宏定义
                    if (optionName.equals(ELE_CCDEFINES)) {
                        // Each non-empty state value is trimmed and kept in file order, then
                        // joined, e.g. states "A" and " B=1" become "A,B=1".
                        List<String> SymbolsList = new ArrayList<>();
                        Iterator<Element> stateIt = option.elementIterator(ELE_STATE);
                        while (stateIt.hasNext()) {
                            Element stateElm = stateIt.next();
                            String symbol = stateElm.getText();
                            if (symbol != null && !symbol.isEmpty()) {
                                SymbolsList.add(symbol.trim());
                            }
                        }
                        if (!SymbolsList.isEmpty()) {
                            // 将宏定义转换为逗号分隔的字符串
                            targetInfo.setStrDefine(String.join(",", SymbolsList));
                            System.out.println("111");
                        }
                    }
                    // 提取包含路径
                    else if (optionName.equals(ELE_INCLUDE_PATH)) {
                        List<String> includePaths = new ArrayList<>();
                        Iterator<Element> stateIt = option.elementIterator(ELE_STATE);
                        while (stateIt.hasNext()) {
                            Element stateElm = stateIt.next();
                            String includePath = stateElm.getText();
                            // 解析IAR宏变量
                            includePath = resolveIARMacro(includePath, "");
                            includePaths.add(includePath);
                        }
                        // Set as soon as any state element exists, even if every path is later
                        // dropped from pathList, so an empty include list can still pass
                        // validation.
                        if (!includePaths.isEmpty()) {
                            foundIncludePath = true;
                        }
                        List<Path> pathList = new ArrayList<>();
                        //转换为Path列表
                        for (String inc : includePaths) {
                            try {
                                File pathFile = new File(inc);
                                // Absolute paths are kept only if they exist on disk; relative
                                // ones are always kept, resolved against the project folder and
                                // normalized, e.g. "inc" under "/work/proj" gives
                                // "/work/proj/inc".
                                if (pathFile.isAbsolute()) {
                                    if(pathFile.exists()){
                                        pathList.add(Paths.get(inc));
                                    }

                                } else {
                                    pathList.add(Paths.get(ewpDir.getAbsolutePath(),inc).normalize());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        targetInfo.setLstIncludePath(pathList);
                    }
                }
            }
        }

        // 验证关键信息是否存在
        if (!foundDevice) {
            invalidConfigurations.add(targetName + " - Missing device information");
            errorCode = ERROR_NO_DEVICE;
            return false;
        }

        //校验芯片型号
        String deviceName = targetInfo.getStrDevice();
        if (!isValidDeviceFormat(deviceName)) {
            invalidConfigurations.add(targetName + " - Invalid device format: " + deviceName);
            errorCode = ERROR_INVALID_DEVICE_FORMAT;
            return false;
        }

        if (!foundIncludePath) {
            invalidConfigurations.add(targetName + " - Missing include path information");
            errorCode = ERROR_NO_INCLUDE_PATH;
            return false;
        }

        // 添加到目标映射中
        mapTarget.put(targetName, targetInfo);
        return true;
    }


    private String resolveIARMacro(String path, String projDir) {
        // 处理常见IAR宏变量
        if (path.contains(PROJ_DIR)) {
            // Replaces every occurrence; paths without the macro are returned unchanged, including
            // absolute ones.
            return path.replace(PROJ_DIR, projDir);
        }
        return path;
    }


    private String getFileExtension(String filename) {
        // Uses the last dot, so "a.tar.gz" gives "gz" and "name." gives an empty extension.
        int dotIndex = filename.lastIndexOf('.');
        return (dotIndex == -1) ? "" : filename.substring(dotIndex + 1);
    }

    //getters
    public boolean isMultiConf() {
        return isMultiConf;
    }

    public LinkedHashMap<String, TargetInfoStruct> getMapTarget() {
        // Returns the live map, so changes made by a caller alter the parser's own state until the
        // next parse clears it.
        return mapTarget;
    }

    public String getToolChainName() {
        return toolChainName;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获取无效配置列表
     *
     * @return 无效配置消息列表
     */
    public List<String> getInvalidConfigurations() {
        return invalidConfigurations;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }

    /**
     * 检查设备名称格式是否合法
     *
     * @param deviceName 设备名称
     * @return true如果格式合法，false否则
     */
    private boolean isValidDeviceFormat(String deviceName) {
        // 要求：长度足够且以GD32开头
        if (deviceName == null || deviceName.length() < 8 || !deviceName.startsWith("GD32")) {
            return false;
        }

        // 检查字符：第5位必须是字母，第6位必须是数字或字母，第6位是字母时第7位必须是字母或数字
        if (!Character.isLetter(deviceName.charAt(4))) {
            return false;
        }

        // Worked cases: "GD32A123" has a letter at index 4 and a digit at index 5, giving
        // middleLength 4 and a needed length of 8, so it is valid; "GD32AB12" has letters at 4 and
        // 5 and a digit at 6, giving middleLength 5, so it needs length 9 and is rejected.
        int middleLength = 0;
        if (Character.isDigit(deviceName.charAt(5))) {
            //第6位是数字
            middleLength = 4;
        } else if (Character.isLetter(deviceName.charAt(5))) {
            //第6位是字母，第7位可以是数字或字母
            if (Character.isLetter(deviceName.charAt(6))) {
                //第6、7位都是字母
                middleLength = 4;
            } else if (Character.isDigit(deviceName.charAt(6))) {
                //第6位是字母，第7位是数字
                middleLength = 5;
                if (deviceName.length() < 9) {
                    return false;
                }
            } else {
                // 第7位既不是字母也不是数字
                return false;
            }
        } else {
            //第6位既不是字母也不是数字
            return false;
        }

        // 检查长度
        if (deviceName.length() < 4 + middleLength) {
            return false;
        }

        return true;
    }

    /**
     * 获取错误码描述信息
     *
     * @return 错误码对应的描述
     */
    public String getErrorCodeDescription() {
        // Describes only the stored code, which reflects the last failure set during the latest
        // parse, not every error in invalidConfigurations.
        switch (errorCode) {
            case ERROR_NONE:
                return "No errors";
            case ERROR_NO_DEVICE:
                return "Missing device information";
            case ERROR_NO_INCLUDE_PATH:
                return "Missing include path information";
            case ERROR_NO_VALID_CONFIG:
                return "No valid configuration nodes found";
            case ERROR_INVALID_DEVICE_FORMAT:
                return "Invalid device format";
            default:
                return "Unknown error";
        }
    }

}
