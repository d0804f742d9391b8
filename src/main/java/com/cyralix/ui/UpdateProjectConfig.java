/*
 * Keeps open C projects in the workspace in step with the current tool set. When a C project is
 * added or reopened, or when the existing projects are processed, one background job is scheduled
 * per project. That job walks every build configuration and rewrites several settings: the builder
 * path goes to the ${ProjName} form, the target MCU part number is mapped through
 * CPNChangeXmlParse, and recognised old toolchain and make paths are replaced with McuFactory
 * defaults, with matching RISC-V ISA, command-prefix and linker-flag updates. All edits go into
 * one writable project description, which is stored at the end inside a workspace operation scoped
 * to the project, after which build info is saved and the project refreshed.
 */
package com.cyralix.ui;

import com.cyralix.logging.ide.LogManager;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.TargetOSInfo;
import com.cyralix.venustool.mcuxmlinfo.McuFactory;
import com.cyralix.venustool.xmlparse.CPNChangeXmlParse;

import java.util.Arrays;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Builder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * 监听器：修改工程中不满足版本要求的属性设置，如编译器路径、最新的CPN等
 */
public class UpdateProjectConfig implements IResourceChangeListener {
	
	/**
	 * Volatile is required by the double-checked locking in getInstance, so another thread never
	 * sees a partly constructed instance.
	 */
	private static volatile UpdateProjectConfig instance;
	
	//optionValueDefinitionId 
	public final String ARM_IdPrefix = "com.cyralix.mbs.arm.option";
	public final String RISCV_IdPrefix = "com.cyralix.mbs.riscv.option";
	
	/**
	 * These ids are matched with getOptionBySuperClassId, so they must equal the superclass ids of
	 * the options defined for the tool chains.
	 */
	public final String ARM_OPTIONID_TARGET_MCU = ARM_IdPrefix + ".targetMcu.partNo";
	public final String RISCV_OPTIONID_TARGET_MCU = RISCV_IdPrefix + ".targetMcu.partNo";
	
	/**
	 * The trailing dot lets suffixes be appended directly; for example RISCV_OPTIONID_TOOLCHAIN +
	 * "c" gives "com.cyralix.mbs.riscv.option.toolChain.c", which the RISC-V command loop
	 * relies on.
	 */
	public final String ARM_OPTIONID_TOOLCHAIN = ARM_IdPrefix + ".toolChain.";
	public final String ARM_OPTIONID_TOOLCHAIN_PATH = ARM_OPTIONID_TOOLCHAIN + "path";
	public final String ARM_OPTIONID_BUILDTOOL_PATH = ARM_OPTIONID_TOOLCHAIN + "buildToolPath";
	
	public final String RISCV_OPTIONID_TOOLCHAIN = RISCV_IdPrefix + ".toolChain.";
	public final String RISCV_OPTIONID_TOOLCHAIN_PATH = RISCV_OPTIONID_TOOLCHAIN + "path";
	public final String RISCV_OPTIONID_BUILDTOOL_PATH = RISCV_OPTIONID_TOOLCHAIN + "buildToolPath";
	
	/**
	 * Stored values are compared only after backslashes are turned into slashes, so every old path
	 * listed here must use forward slashes to match.
	 */
	public final String OLD_ARM__TOOLCHAIN_PATH = "./Tools/GNU Tools ARM Embedded/xpack-arm-none-eabi-gcc/9.2.1-1.1/bin";
	public final String OLD_RISCV_TOOLCHAIN_PATH = "./Tools/RISC-V Embedded GCC/8.2.0-2.2-20190521-0004/bin";
	public final String OLD_RISCV_TOOLCHAIN_PATH_NUCLEI = "./Tools/nuclei_riscv_newlibc_prebuilt_win32_2022.04/gcc/bin";
	public final String OLD__BUILDTOOL_PATH = "./Tools/Build Tools/2.10-20180103-1919/bin";
	
	
	/**
	 * Each list pairs a literal old value with the McuFactory default computed when the single
	 * instance is constructed; a project whose value equals either entry is migrated.
	 */
	public final String[] OLD_BUILDTOOL_PATHS = {
		OLD__BUILDTOOL_PATH,//UI中的旧值
		McuFactory.getDefaultToolChainBuildToolPath("BuildTools")
	};
	public final String[] OLD_RISCV_TOOLCHAIN_PATHS = {
		OLD_RISCV_TOOLCHAIN_PATH,//UI中的旧值
		McuFactory.getDefaultToolChainPath("RISCV", "STDRISCVGCC")
	};
	public final String[] OLD_NUCLEI_TOOLCHAIN_PATHS = {
		OLD_RISCV_TOOLCHAIN_PATH_NUCLEI,//UI中的旧值
		McuFactory.getDefaultToolChainPath("NUCLEIRISCV", "NUCLEIRISCVGCC")
	};
	/**RISC-V GCC15 默认 -march 常至少包含且不应丢失的扩展。*/
	public final String RISCV_ISA_GCC15_SUFFIX = "_zicsr_zifencei";
	/** 旧 none-embed 前缀；凡带此前缀的 RISC-V 命令在升级时统一替换为 none-elf-。 */
	public final String OLD_RISCV_TOOLCHAIN_PREFIX = "riscv-none-embed-";
	/** RISC-V GCC15 命令前缀 */
	public final String RISCV_TOOLCHAIN_PREFIX_GCC15 = "riscv-none-elf-";
	/** RISC-V 工具链中需要替换前缀的命令选项 */
	public final String[] RISCV_TOOLCHAIN_COMMAND_OPTIONS = {"prefix", "c", "cpp", "ar", "objcopy", "objdump", "size"};

	//内置ARM工具链路径
	public final String[] BUILTIN_ARM_TOOLCHAIN_PATHS = {
			"./Tools/GNU Tools ARM Embedded/xpack-arm-none-eabi-gcc/9.2.1-1.1/bin",
	    "Tools/ARMEmbeddedGCC/bin",
			"Tools/StdARMGCC15.2.1/bin",
			"Tools/GdARMGCC15.2.1/bin"
	};
	
	
  /**
   * These include-path option ids are used only in the Linux step, which converts backslashes in
   * include paths.
   */
  public final String ARM_OPTIONID_INCLUDE_PATH = ARM_IdPrefix + ".CCompiler.includes.paths";
  
  public final String RISCV_OPTIONID_INCLUDE_PATH = RISCV_IdPrefix + ".CCompiler.includes.paths";

	
    /**
     * The private constructor leaves getInstance as the only way to obtain the listener.
     */
    private UpdateProjectConfig() {
    }
	
	public static UpdateProjectConfig getInstance() {
    if (instance == null) {
      synchronized (UpdateProjectConfig.class) {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
          instance = new UpdateProjectConfig();
        }
      }
    }
    return instance;
}       
	/**
	 * With the POST_CHANGE mask, resourceChanged is called only after a workspace change has been
	 * applied; nothing is delivered until this runs.
	 */
	public void startListening() {
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
    }

    public void stopListening() {
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
    }
  
    /**
     * Scans the change delta for projects that have just appeared or opened and schedules an
     * update job for each open C project.
     */
    @Override
    public void resourceChanged(IResourceChangeEvent event) {
        try {
			// Guards against other event types, even though registration asks only for
			// POST_CHANGE.
			if(event.getType() != IResourceChangeEvent.POST_CHANGE) 
				return;
			
			event.getDelta().accept(new IResourceDeltaVisitor() {
				
				// Returning true for the workspace root lets the visitor descend to the projects
				// beneath it.
				public boolean visit(IResourceDelta delta) throws CoreException {
					IResource resource = delta.getResource();
					if (resource instanceof IProject) {
						IProject project = (IProject) resource;
						//如果是 IResourceDelta.ADDED：表示资源（文件、文件夹或项目）已被添加到工作区中。
						//如果是 IResourceDelta.CHANGED：并且检查到 IResourceDelta.OPEN 标志，那么这个条件检查的是项目状态从关闭到打开的变化。
						boolean projectOpened = (delta.getKind() == IResourceDelta.ADDED) || (delta.getKind() == IResourceDelta.CHANGED && (delta.getFlags() & IResourceDelta.OPEN) != 0 && project.isOpen()) ;
						
						// A newly added project, or one whose OPEN flag changed and is now open,
						// counts as opened; closing also sets the OPEN flag, but isOpen() excludes
						// that case.
						if(projectOpened) {
							// isOpen is tested before hasNature because hasNature throws
							// CoreException for a closed project.
							if(project.isOpen() && project.hasNature(CProjectNature.C_NATURE_ID)) {
								// The update runs in a Job because the workspace is locked against
								// changes while listeners are being notified.
								Job job = new Job("Updating project files: " + project.getName()) {
									@Override
									protected IStatus run(IProgressMonitor monitor) {
										try {
												// modifyCProjectFile logs its own CoreExceptions, so
												// only other exceptions reach this catch and become
												// an ERROR status for the job.
												modifyCProjectFile(project);
												return Status.OK_STATUS;
										} catch (Exception e) {
											return new Status(IStatus.ERROR, "com.cyralix.ui", "Failed to update project files.", e);
										}
									}
								};
								// Job.BUILD is a lower priority than the default, so other work is
								// preferred over this update.
								job.setPriority(Job.BUILD); // 设置较低的优先级
								// The job starts no sooner than 500 ms after scheduling.
								job.schedule(500); // 延迟启动，比如500毫秒
							}
						}
						// Returning false keeps the visitor out of the project's folders and
						// files; each project is judged only by its own delta.
						return false;//不访问工程的子节点
					}
					return true;
				}
			});
		} catch (CoreException e) {
			// Visitor failures are written to the plugin log and not rethrown to the workspace.
			Activator.getDefault().getLog().log(new Status(IStatus.ERROR, "com.cyralix.ui", "Error processing resource change", e));
		} 
    }
  
    // 已经存在的项目需要加载时处理
    public void processExistingProjects() {
		// Schedules the same per-project update job as resourceChanged for every C project already
		// open, covering projects that were open before listening began.
		try {
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        for (IProject project : projects) {
            if (project.isOpen() && project.hasNature(CProjectNature.C_NATURE_ID)) {
            	Job job = new Job("Updating project files: " + project.getName()) {
					@Override
					protected IStatus run(IProgressMonitor monitor) {
						try {
								modifyCProjectFile(project);
								return Status.OK_STATUS;
						} catch (Exception e) {
							return new Status(IStatus.ERROR, "com.cyralix.ui", "Failed to update project files.", e);
						}
					}
				};
				job.setPriority(Job.BUILD); // 设置较低的优先级
				job.schedule(500); // 延迟启动，比如500毫秒
            }
        }
		} catch (CoreException e) {
			// A CoreException stops the loop, so projects after the failing one get no job.
			Activator.getDefault().getLog().log(new Status(IStatus.ERROR, "com.cyralix.ui", "Error processing existing projects", e));
		}
	}
		
	private void modifyCProjectFile(IProject project) {
	    try {
            // The nature is checked again because this runs later, on a job thread.
            if (project.hasNature(CProjectNature.C_NATURE_ID) ) {
				// wrap as IWorkspaceRunnable for ResourcesPlugin.getWorkspace().run
				IWorkspaceRunnable runnable = new IWorkspaceRunnable() {
					public void run(IProgressMonitor monitor) throws CoreException {
						try {
							// Passing true asks for a writable description; none of the edits
							// below are persisted until setProjectDescription further down.
							ICProjectDescription projectDesc = CCorePlugin.getDefault().getProjectDescription(project, true);
							if (projectDesc != null) {
								for (ICConfigurationDescription config : projectDesc.getConfigurations()) {
										// The managed configuration is the one behind this writable
										// configuration description, so the edits below are stored
										// with it; a null configuration raises an exception that is
										// wrapped and logged below, and nothing is stored.
										IConfiguration buildConfig = ManagedBuildManager.getConfigurationForDescription(config);
										IToolChain toolChain = buildConfig.getToolChain();
										//将旧形式的构建路径替换为 ${ProjName} 形式
										updateBuildPath(toolChain);

										// The MCU option value, ARM or else RISC-V, is always
										// written back with the result of getNewCPN when the option
										// exists, even if the value is unchanged.
										IOption option = toolChain.getOptionBySuperClassId(ARM_OPTIONID_TARGET_MCU);
										if(option == null) option = toolChain.getOptionBySuperClassId(RISCV_OPTIONID_TARGET_MCU);
										if(option != null) {
											String currentValue = option.getStringValue();
											String newCPN = CPNChangeXmlParse.getNewCPN(currentValue, false);
											ManagedBuildManager.setOption(buildConfig, toolChain, option, newCPN);
										}
										IOption option_ARMToolChainPath = toolChain.getOptionBySuperClassId(ARM_OPTIONID_TOOLCHAIN_PATH);
										if(option_ARMToolChainPath != null) {
											String toolChainPathCurrentValue = option_ARMToolChainPath.getStringValue();
											// Backslashes become slashes so that Windows-style
											// stored values can match the slash-only lists.
											toolChainPathCurrentValue = toolChainPathCurrentValue.replace("\\", "/");
											String targetARMToolChainPath = McuFactory.getDefaultToolChainPath("ARM", McuFactory.getDefaultARMGCCVersion());
											// Only built-in paths are migrated, so a user-chosen
											// path is left alone; for example
											// "Tools\ARMEmbeddedGCC\bin" normalises to a listed
											// entry and is rewritten if it differs from the
											// default for the current GCC version.
											if(Arrays.asList(BUILTIN_ARM_TOOLCHAIN_PATHS).contains(toolChainPathCurrentValue)) {
												if(!toolChainPathCurrentValue.equals(targetARMToolChainPath)) {
													//更新IDE中的编译器版本
													ManagedBuildManager.setOption(buildConfig, toolChain, option_ARMToolChainPath, targetARMToolChainPath);
													//更新链接器其他选项，追加 --no-warn-rwx-segments
													for (ITool tool : toolChain.getTools()) {
											            // Both the C and C++ linker "other" option ids are
											            // tried on every tool, and setOption is called only
											            // when the append actually changes the string.
											            String[] linkerOtherIds = new String[] {
											                ARM_IdPrefix + ".linker.misc.other",
									                        ARM_IdPrefix + ".cpp.linker.misc.other"
											            };

											            for (String linkerOtherId : linkerOtherIds) {
											                IOption option_LinkerOther = tool.getOptionBySuperClassId(linkerOtherId);
											                if (option_LinkerOther != null) {
											                    String linkerOther = option_LinkerOther.getStringValue();
											                    String newLinkerOther = GlobalVariables.appendLinkerNoWarnRwxSegments(linkerOther);
											                    if (!newLinkerOther.equals(linkerOther)) {
											                        ManagedBuildManager.setOption(buildConfig, tool, option_LinkerOther, newLinkerOther);
											                    }
											                }
											            }
											        }
												}
											}
										}
										// The ARM make path is replaced with the MAKE4.2.1 default
										// only when it matches one of the old build-tool paths.
										IOption option_ARMToolChainBuildToolPath = toolChain.getOptionBySuperClassId(ARM_OPTIONID_BUILDTOOL_PATH);
										if(option_ARMToolChainBuildToolPath != null) {
											String BuildToolPathCurrentValue = option_ARMToolChainBuildToolPath.getStringValue();
											BuildToolPathCurrentValue = BuildToolPathCurrentValue.replace("\\", "/");
											if(Arrays.asList(OLD_BUILDTOOL_PATHS).contains(BuildToolPathCurrentValue)) {
												//更新为新的make路径
												ManagedBuildManager.setOption(buildConfig, toolChain, option_ARMToolChainBuildToolPath, McuFactory.getDefaultToolChainBuildToolPath("MAKE4.2.1"));
											}
										}
										// The standard RISC-V and Nuclei lists are each checked
										// against the same normalised value; only a standard match
										// triggers the ISA, prefix and linker changes.
										IOption option_RISCVToolChainPath = toolChain.getOptionBySuperClassId(RISCV_OPTIONID_TOOLCHAIN_PATH);
										if(option_RISCVToolChainPath != null) {
											String toolChainPathCurrentValue = option_RISCVToolChainPath.getStringValue();
											toolChainPathCurrentValue = toolChainPathCurrentValue.replace("\\", "/");
											if(Arrays.asList(OLD_RISCV_TOOLCHAIN_PATHS).contains(toolChainPathCurrentValue)) {
												//更新IDE中的编译器版本
												ManagedBuildManager.setOption(buildConfig, toolChain, option_RISCVToolChainPath, McuFactory.getDefaultToolChainPath("RISCV", "STDRISCVGCC15.2.0"));
												// The suffix is added when the ISA lacks "zicsr":
												// "rv32imac" becomes "rv32imac_zicsr_zifencei", an
												// empty value becomes "rv32imac_zicsr_zifencei", and
												// a value that already has "zicsr" is kept.
												IOption option_RISCVIsa = toolChain.getOptionBySuperClassId(RISCV_IdPrefix + ".targetProcessor.isa");
												if(option_RISCVIsa != null) {
													String isa = option_RISCVIsa.getStringValue();
													if(isa == null || isa.trim().isEmpty()) {
														ManagedBuildManager.setOption(buildConfig, toolChain, option_RISCVIsa, "rv32imac" + RISCV_ISA_GCC15_SUFFIX);
													} else if(!isa.contains("zicsr")) {
														ManagedBuildManager.setOption(buildConfig, toolChain, option_RISCVIsa, isa.trim() + RISCV_ISA_GCC15_SUFFIX);
													}
												}
												// 旧 riscv-none-embed- 前缀命令统一替换为 riscv-none-elf-（prefix 与 c/cpp/ar/objcopy/objdump/size 逐字段）
												for (String commandOption : RISCV_TOOLCHAIN_COMMAND_OPTIONS) {
													// Only the old prefix is cut off and replaced; for
													// example "riscv-none-embed-gcc" becomes
													// "riscv-none-elf-gcc", while values without that
													// prefix are untouched.
													IOption option_Command = toolChain.getOptionBySuperClassId(RISCV_OPTIONID_TOOLCHAIN + commandOption);
													if(option_Command != null) {
														String command = option_Command.getStringValue();
														if(command != null && command.startsWith(OLD_RISCV_TOOLCHAIN_PREFIX)) {
															ManagedBuildManager.setOption(buildConfig, toolChain, option_Command, 
																	RISCV_TOOLCHAIN_PREFIX_GCC15 + command.substring(OLD_RISCV_TOOLCHAIN_PREFIX.length()));
														}
													}
												}
												// 更新链接器其他选项，追加 --no-warn-rwx-segments
												for (ITool tool : toolChain.getTools()) {
										            // Same linker flag append as the ARM branch, using
										            // the RISC-V linker option ids.
										            String[] linkerOtherIds = new String[] {
											                RISCV_IdPrefix + ".linker.misc.other",
									                        RISCV_IdPrefix + ".cpp.linker.misc.other"
										            };
										            for (String linkerOtherId : linkerOtherIds) {
										                IOption option_LinkerOther = tool.getOptionBySuperClassId(linkerOtherId);
										                if (option_LinkerOther != null) {
										                    String linkerOther = option_LinkerOther.getStringValue();
										                    String newLinkerOther = GlobalVariables.appendLinkerNoWarnRwxSegments(linkerOther);
										                    if (!newLinkerOther.equals(linkerOther)) {
										                        ManagedBuildManager.setOption(buildConfig, tool, option_LinkerOther, newLinkerOther);
										                    }
										                }
										            }
										        }
											}
											// For a Nuclei match only the toolchain path is
											// replaced; the ISA, command and linker options are
											// left as they were.
											if(Arrays.asList(OLD_NUCLEI_TOOLCHAIN_PATHS).contains(toolChainPathCurrentValue)) {
												//更新IDE中的编译器版本
												ManagedBuildManager.setOption(buildConfig, toolChain, option_RISCVToolChainPath, McuFactory.getDefaultToolChainPath("NucleiRISCV", "NUCLEIGCC10.2.0"));
											}
										}
										// Same make-path migration as for ARM, applied to the
										// RISC-V build-tool option.
										IOption option_RISCVToolChainBuildToolPath = toolChain.getOptionBySuperClassId(RISCV_OPTIONID_BUILDTOOL_PATH);
										if(option_RISCVToolChainBuildToolPath != null) {
											String BuildToolPathCurrentValue = option_RISCVToolChainBuildToolPath.getStringValue();
											BuildToolPathCurrentValue = BuildToolPathCurrentValue.replace("\\", "/");
											if(Arrays.asList(OLD_BUILDTOOL_PATHS).contains(BuildToolPathCurrentValue)) {
												//更新为新的make路径
												ManagedBuildManager.setOption(buildConfig, toolChain, option_RISCVToolChainBuildToolPath, McuFactory.getDefaultToolChainBuildToolPath("MAKE4.2.1"));

											}
										}

										// 在Linux 下路径转为/路径
										if (TargetOSInfo.isLinux()) {
											// Runs only on Linux, where backslash separators in
											// include paths are turned into slashes.
											try {
						                        String[] includePathOptionIds = new String[] {
			                                        ARM_OPTIONID_INCLUDE_PATH,
			                                        RISCV_OPTIONID_INCLUDE_PATH
						                        };
					
						                        // The labelled break exits both loops at the first
						                        // tool that has either include option, even if its
						                        // list is empty, so later tools are not visited.
						                        toolLoop:
						                        for (ITool tool : toolChain.getTools()) {//每个工具遍历
						                            IOption option_IncludePath = null;
						                            for (String optionId : includePathOptionIds) {//每个路径选项遍历
						                                option_IncludePath = tool.getOptionBySuperClassId(optionId);
						                                if (option_IncludePath != null) {
						                                    // Each element is rewritten in the returned array,
						                                    // and that array is then passed to setOption.
						                                    String[] includePaths = option_IncludePath.getIncludePaths();//获取每个选项的具体值
						                                    if (includePaths != null && includePaths.length > 0) {
						                                        // 如果是arm、risvc的文件选项则替换为 /
						                                        for (int i = 0; i < includePaths.length; i++) {
						                                            includePaths[i] = includePaths[i].replace("\\", "/");
						                                        }
						                                        ManagedBuildManager.setOption(buildConfig, tool, option_IncludePath, includePaths);
						                                    }
						                                    break toolLoop; // 找到一个有效的选项后就退出循环
						                                }
						                            }
						                        }
											} catch (BuildException e) {
												// A BuildException here is logged and processing
												// goes on with the next configuration.
												LogManager.getInstance().logThrowable("GDLogTest", e);
											}
										}
								}
								// A single store covers all configurations; any exception earlier
								// in the loop skips it, so a project is never half stored.
								CCorePlugin.getDefault().setProjectDescription(project, projectDesc);
							}
						} catch (Exception e) {
							// Wrapping as CoreException lets the failure leave
							// IWorkspaceRunnable.run; it is then caught and logged after
							// workspace.run.
							throw new CoreException(new Status(IStatus.ERROR, "com.cyralix.ui", "An error occurred while processing the project configuration.", e));
						}
					}
				};
                // The project is the scheduling rule, and AVOID_UPDATE holds back resource change
                // notifications until the whole runnable has finished.
                ResourcesPlugin.getWorkspace().run(runnable, project, IWorkspace.AVOID_UPDATE, null);
				// Managed build info is saved after the description has been stored.
				ManagedBuildManager.saveBuildInfo(project, true);
                // Refreshes the whole project tree so the workspace reflects the files just
                // written.
                project.refreshLocal(IResource.DEPTH_INFINITE, null);
            }
        } catch (CoreException e) {
        	// Failures are logged and not rethrown, so the calling job still reports OK.
        	LogManager.getInstance().logThrowable("GDLogTest", e);
			}
    }
  
	/**
	 * 将以 ${workspace_loc:/projectName} 开头的构建路径替换为 ${workspace_loc:/${ProjName}} 形式
	 */
	public void updateBuildPath(IToolChain toolChain) {
		// Reads the stored build-path attribute when the builder is the internal Builder class,
		// and falls back to getBuildPath when that attribute is null or the builder is of another
		// type.
		IBuilder m_builder = toolChain.getBuilder();
		if (m_builder != null) {
			String buildPath = null;
			if (m_builder instanceof Builder) {
				buildPath = ((Builder) m_builder).getBuildPathAttribute();
			}
			if (buildPath == null) {
				buildPath = m_builder.getBuildPath();
			}

			// For example "${workspace_loc:/projectName}/Debug" becomes
			// "${workspace_loc:/${ProjName}}/Debug"; any other path is kept.
			if (buildPath != null && buildPath.startsWith("${workspace_loc:/projectName}")) {
				String newBuildPath = "${workspace_loc:/${ProjName}}"
						+ buildPath.substring("${workspace_loc:/projectName}".length());
				m_builder.setBuildPath(newBuildPath);
			}
		}
	}

}
