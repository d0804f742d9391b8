/*
 * After each workspace build, chains builds or cleans across sibling configurations of
 * managed-build projects that DebugUtil reports as having two or more cores. earlyStartup installs
 * a selection listener that keeps the last selected resource's project in CurProject, and a
 * POST_BUILD listener. That listener records the finished configuration in the static
 * FinishedCConfigList, picks a sibling with the same parent configuration name not yet recorded,
 * and either schedules an incremental build of it or cleans it as a temporary default
 * configuration. Later events continue the round until no sibling remains; then the list is
 * cleared and "clearConsole", held false meanwhile, is reset.
 */
package com.cyralix.ui;

import com.cyralix.debug.utils.DebugUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.ui.commands.BuildConfigurationsJob;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class BuildChangeListener implements IStartup {
	 /**
	  * Configurations already built or cleaned in the current round; static, so it carries over
	  * between POST_BUILD events until a round ends and clears it.
	  */
	 private static List<ICConfigurationDescription> FinishedCConfigList = new ArrayList<ICConfigurationDescription>();
	 /**
	  * Project of the last selected resource; read only for clean events whose delta has no
	  * affected children.
	  */
	 private static IProject CurProject = null;
	 private static boolean MultiCoreBuildBegin = false;
	 private static IConfiguration curConfig = null;
	 private static  LinkedHashMap<IConfiguration, Boolean> FinishedCConfigMap = new  LinkedHashMap<IConfiguration, Boolean>();
	/**
	 * 获取当前Configuration
	 * @param project
	 * @param delta
	 */
	   private IConfiguration getCurConfiguration(IProject project,IResourceDelta delta){
	       // Matches each affected child's project-relative path against configuration names and
	       // returns the first hit, such as a changed Debug folder giving the configuration named
	       // Debug; with no affected children it returns the default configuration, and with
	       // children but no match it returns null.
	       IConfiguration curConfig = null;
	       IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
	       if (buildInfo == null)
	           return null;
	       IConfiguration[] configs = buildInfo.getManagedProject().getConfigurations();
	       IResourceDelta[] deltas = delta.getAffectedChildren();
	       if(deltas.length>0){
	       for(IResourceDelta childrendelta:deltas){
	           String configName = childrendelta.getProjectRelativePath()
	                   .toOSString();
	           for (IConfiguration config : configs) {
	               if (config.getName().equals(configName)) {
	                   curConfig = config;
	                   return curConfig;
	               }
	           }
	          }
	       } else {
	              buildInfo = ManagedBuildManager.getBuildInfo(project);
	              IConfiguration ActiveConfig = buildInfo.getDefaultConfiguration();
	           return   ActiveConfig ;
	            }
	       return curConfig;
	   }
	    /**
	     * Delegates to getDebugOrReleaseCConfigList, so it returns null when there is no sibling.
	     */
	    private ICConfigurationDescription[] getOtherCConfigToBuildOrClean11(IProject project,IConfiguration curConfig){
	        ICConfigurationDescription[] DebugOrReleaseCConfigList = getDebugOrReleaseCConfigList(project,curConfig);         
	        return DebugOrReleaseCConfigList;
	    }
	private IConfiguration getCurConfiguration(IProject project){
	    // the default configuration comes first; once one is finished, the other configuration is returned.
	       IConfiguration curConfig = null;
	       IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
	       if (buildInfo == null)
	           return null;
        // get default Configuration
	       curConfig = buildInfo.getDefaultConfiguration();
	       if (FinishedCConfigList.isEmpty()) {
	        return curConfig;
	    }
	       // Once anything is finished, returns the first configuration whose name differs from
	       // the default: with Debug as default and Release beside it, that is Release; a
	       // single-configuration project gets the default back.
	       IConfiguration[] configs = buildInfo.getManagedProject().getConfigurations();
	       for (IConfiguration config : configs) {
	           if (!config.getName().equals(curConfig.getName())) {
	               curConfig = config;
	               return curConfig;
	           }
	       }
	       return curConfig;
	   }

	/**
	 * 获取当前Configuration同级的Debug或者Release的ICConfigurationDescription
	 * */
	private ICConfigurationDescription[] getDebugOrReleaseCConfigList(
			IProject project,IConfiguration activeConfig) {
		// Siblings are configurations whose parent configuration has the same name as the active
		// one's parent, excluding the active configuration by id; for A and B with parents both
		// named X, active A yields B.
		IManagedBuildInfo manageBuildInfo = ManagedBuildManager
				.getBuildInfo(project);
		ICProjectDescription projectDescription = CCorePlugin.getDefault()
				.getProjectDescription(project);
		List<IConfiguration> configsList = new ArrayList<IConfiguration>();
		IConfiguration[] configs = manageBuildInfo.getManagedProject()
				.getConfigurations();
		for (IConfiguration config : configs) {
			if (config.getParent().getName()
					.equals(activeConfig.getParent().getName())) {
				if (!config.getId().equals(activeConfig.getId())) {
					configsList.add(config);
				}
			}
		}

		// Maps the managed-build siblings to their CDT project-description entries by id, in the
		// description's order.
		ArrayList<ICConfigurationDescription> cconfigsList = new ArrayList<ICConfigurationDescription>();
		ICConfigurationDescription[] cconfigs = projectDescription
				.getConfigurations();
		for (ICConfigurationDescription cconfig : cconfigs) {
			for (IConfiguration config : configsList) {
				if (config.getId().equals(cconfig.getId())) {
					cconfigsList.add(cconfig);
				}
			}
		}

		// Returns null rather than an empty array, and callers test for null.
		if (cconfigsList.isEmpty()) {
			return null;
		} else {
			return cconfigsList
					.toArray(new ICConfigurationDescription[cconfigsList.size()]);
		}
	}

	/**
	 * 判断当前CConfig是否已经Build或者Clean过
	 * */
	private boolean CConfigisBuildOrCleanFinished(String configID) {
		for (ICConfigurationDescription CConfig : FinishedCConfigList) {
			if (CConfig.getId().equals(configID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取需要被build或者clean的ICConfigDescription
	 * */

	private ICConfigurationDescription getOtherCConfigToBuildOrClean(
			IProject project,IConfiguration curConfig) {
		ICConfigurationDescription cconfigToBuild = null;
		ICConfigurationDescription[] DebugOrReleaseCConfigList = getDebugOrReleaseCConfigList(project,curConfig);
		if (DebugOrReleaseCConfigList != null) {
			// The loop does not stop at the first match, so the last unfinished sibling in
			// description order wins: with siblings B and C, neither finished, C is returned; null
			// means no siblings or all finished.
			for (ICConfigurationDescription cconfig : DebugOrReleaseCConfigList) {
				if (!CConfigisBuildOrCleanFinished(cconfig.getId())) {
					 cconfigToBuild = cconfig;
				}
			}
			return  cconfigToBuild;
		} else {
			return cconfigToBuild;
		}
	}

	/**
	 * 保存已经build或者clean的ICConfigDescription
	 * */

	private boolean addFinishedCConfigList(IProject project,String configID) {
		ICProjectDescription projectDescription = CCorePlugin.getDefault()
				.getProjectDescription(project);
		ICConfigurationDescription[] cconfigs = projectDescription.getConfigurations();
		// Returns true only when the id is newly added, so a configuration reported twice in one
		// round gives false and chains nothing; an id missing from the description also gives
		// false.
		for (ICConfigurationDescription cconfig : cconfigs) {
			if (cconfig.getId().equals(configID)) {
				if (FinishedCConfigList.isEmpty()) {
					FinishedCConfigList.add(cconfig);
					return true;
				} else if (!CConfigisBuildOrCleanFinished(cconfig.getId())) {
					FinishedCConfigList.add(cconfig);
					return true;
				}
			}
		}
		return false;

	}

	@Override
	public void earlyStartup() {
		// Reset at startup so a false value left by an unfinished round does not carry into the
		// new session.
		CUIPlugin.getDefault().getPreferenceStore().setToDefault("clearConsole");

		// track the project of the current selection
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
            @Override
            public void run() {
                 // Runs through asyncExec because earlyStartup is called off the UI thread; only
                 // the window active at that moment gets the selection listener, and with no
                 // window CurProject stays null.
                 IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                if (window != null) {
                    ISelectionService iSelection = window.getSelectionService();
                    if (iSelection != null) {
                        iSelection.addSelectionListener(new ISelectionListener() {
                            public void selectionChanged(IWorkbenchPart part, ISelection selection) {
                                Object oElement = null;

                                // Only structured selections whose first element is a resource
                                // update CurProject; any other selection keeps the previous
                                // project.
                                if (selection instanceof IStructuredSelection) {
                                oElement = ((IStructuredSelection) selection).getFirstElement();
                                if(oElement instanceof IResource){
                                 CurProject = ((IResource) oElement).getProject();
                                 if(CurProject!=null){
                                 CUIPlugin.getDefault().getPreferenceStore().setToDefault("clearConsole"); 
                                 }
                                }
                                }
                            }
                        });
                    }
                }
            }
        });
          // Runs once after each build pass; the handler examines only the first affected child of
          // the workspace delta.
          ResourcesPlugin.getWorkspace().addResourceChangeListener(new IResourceChangeListener() {
			@Override
			public void resourceChanged(IResourceChangeEvent event) {
				IResource resource = null;
				IProject project = null;
				  // While that flag is set the event is ignored entirely, leaving the round's list
				  // and the preference untouched.
				  if(CleanActiveConfigurationHandler.ExecuteFlag){
				      return;
				  }
				  boolean TempFinished = true;
				IResourceDelta delta = event.getDelta();
				  IResourceDelta[] childrenDeltas = delta.getAffectedChildren();
				
				  if(childrenDeltas.length>0){
		                 resource = childrenDeltas[0].getResource();
	                   if (resource instanceof IProject) { 
		                   project = (IProject) resource;
					if (project != null) {
							IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
							if (buildInfo == null) {
								return;
								}
							// For a clean the default configuration is used, whatever the delta
							// names.
							IConfiguration curConfig = getCurConfiguration(project,childrenDeltas[0]);
							if(event.getBuildKind()==IncrementalProjectBuilder.CLEAN_BUILD){
								curConfig=buildInfo.getDefaultConfiguration();
							}
							int CoreNum = DebugUtil.getCoreNumByProject(project);
							// These returns come before the round-end reset below, so a
							// single-core project or an unmatched configuration leaves the list
							// and preference as they were.
							if (curConfig == null || CoreNum < 2) {
									return ;
								}
								// True means this configuration was newly recorded, which is the
								// condition for chaining to a sibling.
								boolean OtherConfigNeedToBuildOrClean=addFinishedCConfigList(project,curConfig.getId());
								 switch (event.getBuildKind()) {
								case IncrementalProjectBuilder.INCREMENTAL_BUILD:{
		                	if (OtherConfigNeedToBuildOrClean) {
								
								ICConfigurationDescription cconfigToBuild = getOtherCConfigToBuildOrClean(
										project,curConfig);
								if (cconfigToBuild != null) {
									// Held false so the chained build does not clear the console
									// output of the build that triggered it.
									CUIPlugin.getDefault().getPreferenceStore().setValue("clearConsole", false);
									ICConfigurationDescription[] cconfigs = new ICConfigurationDescription[1];
									cconfigs[0] = cconfigToBuild;
									
								int jobKinds =IncrementalProjectBuilder.INCREMENTAL_BUILD;
										BuildConfigurationsJob buildJob = new BuildConfigurationsJob(
										cconfigs, 0, jobKinds);
								// The job runs later and raises its own POST_BUILD event, which
								// continues the round: building Debug records it and schedules
								// Release; Release's event records Release, finds no unfinished
								// sibling and ends the round.
								buildJob.schedule();
								TempFinished = false;
									}
							}
								}
								break;
								case IncrementalProjectBuilder.CLEAN_BUILD:{
	                                if (OtherConfigNeedToBuildOrClean) {
	                                    ICConfigurationDescription cconfigtoClean = getOtherCConfigToBuildOrClean(
	                                            project,curConfig);
	                                    if (cconfigtoClean != null) {
	                                        CUIPlugin.getDefault().getPreferenceStore().setValue("clearConsole", false);
	                                        TempFinished = false;
	                                      // Cleans the sibling synchronously inside this listener
	                                      // by making it the default configuration only for the
	                                      // duration of project.build.
	                                      IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
	                                      // temporarily switch the default configuration to clean the other one
	                                      info.setDefaultConfiguration(cconfigtoClean.getName()); 
	                                            try {
	                                                project.build(IncrementalProjectBuilder.CLEAN_BUILD, null);
	                                          } catch (CoreException e1) {
	 	                                    // Printing and continuing lets the next line restore
	 	                                    // the original default even when the clean fails.
	 	                                    e1.printStackTrace();
	 	                                    }
	                                            info.setDefaultConfiguration(curConfig.getName()); 
	                                        }
	                                        
	                                    }
	                            }
								break;
								// Other kinds, such as full or auto builds, chain nothing, so
								// TempFinished stays true and the round ends.
								default:
								break;
								}
			 }}

							  // True means nothing was chained from this event, so the round is
							  // over.
							  if (TempFinished) {
									FinishedCConfigList.clear();
									CUIPlugin.getDefault().getPreferenceStore().setToDefault("clearConsole");
								}
			 }  else if (event.getBuildKind()==IncrementalProjectBuilder.CLEAN_BUILD) {
                  // This is reached for a clean whose delta has no affected children, and the last
                  // selected project is used instead.
                  if(CurProject == null) {return;}
                 
                  IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(CurProject);
                  if (buildInfo == null) {
                      return;
                      }
                  // Same steps as the project branch, but on CurProject's default configuration.
                  IConfiguration curConfig =  buildInfo.getDefaultConfiguration();
                  if (DebugUtil.getCoreNumByProject(CurProject) < 2) {return;}
                  boolean OtherConfigNeedToBuildOrClean=addFinishedCConfigList(CurProject,curConfig.getId());
                  
                  if (OtherConfigNeedToBuildOrClean) {
                      ICConfigurationDescription cconfigtoClean = getOtherCConfigToBuildOrClean(
                              CurProject,curConfig);
                      if (cconfigtoClean != null) {
                          CUIPlugin.getDefault().getPreferenceStore().setValue("clearConsole", false);
                          TempFinished = false;
                          buildInfo.setDefaultConfiguration(cconfigtoClean.getName()); 
                              try {
                                  CurProject.build(IncrementalProjectBuilder.CLEAN_BUILD, null);
                            } catch (CoreException e1) {
                                      e1.printStackTrace();
                                      }
                              buildInfo.setDefaultConfiguration(curConfig.getName()); 
                      }
                  }

			  if (TempFinished) {
					FinishedCConfigList.clear();
					CUIPlugin.getDefault().getPreferenceStore().setToDefault("clearConsole");
				}
			 } else {
				  // A build that changed nothing, such as a chained sibling that was already up to
				  // date, starts nothing, so the round ends here too.
				  FinishedCConfigList.clear();
				  CUIPlugin.getDefault().getPreferenceStore().setToDefault("clearConsole");
			 }
				
			}
		},IResourceChangeEvent.POST_BUILD);
	}
	/**
	 * Whether a directory contains a file whose path contains ".elf", searched recursively
	 * @param  file: Directory
	 */
	public boolean isHasElfFile(File file){
		// listFiles returns null for a path that is not a readable directory, which gives false.
		File[] fsFiles=file.listFiles();
		if(fsFiles!=null){
			for(int i=0;i<fsFiles.length;i++){
				// Tests the whole absolute path, so any entry under a path containing ".elf"
				// matches, not only files ending in it; for build/Debug/app.elf the depth-first
				// search returns true on reaching that file.
				if(fsFiles[i].getAbsolutePath().contains(".elf")){
					return true;
				}else{
					if(fsFiles[i].isDirectory()){
						if(isHasElfFile(fsFiles[i])){
							return true;
						}
					}
				}
			}
			
		}else{
			return false;
		}
		return false;
	}
}
