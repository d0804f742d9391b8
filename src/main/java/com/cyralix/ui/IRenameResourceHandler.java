/*
 * Handles the workbench rename command and keeps a project's .gdc file in step with a project
 * rename. Before the rename wizard opens, it records the file system location of the project that
 * owns the window's current selection. After the wizard runs, it closes every open .gdc editor and
 * locates the renamed project folder next to the old one. It then renames a .gdc file inside that
 * folder to the new project name and refreshes the project so the workspace picks up the change.
 */
package com.cyralix.ui;

import com.cyralix.logging.ide.LogManager;

import java.io.File;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.internal.ui.refactoring.RefactoringUIMessages;
import org.eclipse.ltk.internal.ui.refactoring.actions.AbstractResourcesHandler;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.internal.Workbench;

public class IRenameResourceHandler extends AbstractResourcesHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		File oldFile = null;
		boolean renameFlag = false;
		// The project comes from the active window's selection service, not from the event. When
		// that selection is not a resource, this is null and all .gdc handling below is skipped.
		IProject project = getCurrentProject();
		if (project != null) {
			// Only the parent part of this location is used later, to build the path of the
			// renamed project folder.
			oldFile = new File(project.getLocation().toString());
			renameFlag = true;
		}

		Shell activeShell = HandlerUtil.getActiveShell(event);
		ISelection sel = HandlerUtil.getCurrentSelection(event);
		if (sel instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) sel;
			// A selection of zero or several resources yields null, so the command then does
			// nothing.
			IResource resource = getCurrentResource(ssel);
			if (resource != null) {
				IRenameResourceWizard refactoringWizard = new IRenameResourceWizard(resource);
				RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(refactoringWizard);
				try {
					// op.run blocks until the wizard closes. Everything after it relies on state
					// the wizard leaves behind, so it runs only when the rename was finished.
					int result = op.run(activeShell, RefactoringUIMessages.RenameResourceHandler_title);
					if (renameFlag && result == IDialogConstants.OK_ID) {
						closeGdcFile();
						// The new name is read from static state on the wizard class, so it is
						// only meaningful after op.run has returned.
						String newGdcFileName = IRenameResourceWizard.getNewProjectName();
						System.out.println(newGdcFileName);
						// The old path is cut at its last separator and the new name is appended.
						// For example, C:\ws\Demo with the new name Demo2 gives C:\ws\Demo2.
						int index = oldFile.toString().lastIndexOf(File.separator);
						String newGdcFilePath = oldFile.toString().substring(0, index + 1) + newGdcFileName;
						File newfile = new File(newGdcFilePath);
						renameGdcFile(newfile,newGdcFileName);
						// The project is looked up again under its new name because the handle
						// obtained before the rename refers to the old one.
						IProject newProject = ResourcesPlugin.getWorkspace().getRoot().getProject(newGdcFileName);
						try {
							newProject.refreshLocal(IResource.DEPTH_INFINITE,null);
						} catch (CoreException e) {
							LogManager.getInstance().logThrowable("GDLogTest",e);
						}
					}
				} catch (InterruptedException e) {
					// Do nothing
				}
			}
		}
		return null;
	}

	private IResource getCurrentResource(IStructuredSelection sel) {
		IResource[] resources= getSelectedResources(sel);
		if (resources.length != 1)
			return null;
		return resources[0];
	}

	/**
	 * 主要功能：关闭当前页中所有标题包含 .gdc 的编辑器。
	 */
	public static void closeGdcFile() {
		// 获取激活工作台当前页的所有编辑器
		IEditorPart[] iEditParts = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditors();
		// Passing true to closeEditor asks for unsaved .gdc content to be saved before the editor
		// closes.
		for (int i = 0; i < iEditParts.length; i++) { // 遍历所有编辑器，关闭标题包含 .gdc 的编辑器
			String strEditorTitle = iEditParts[i].getTitle();
			if (strEditorTitle != null) {
				if (strEditorTitle.contains(".gdc")) {
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(iEditParts[i], true);
				}
			}
		}
	}

	/**
	 * 主要功能：在目录中递归查找 .gdc 文件，并将找到的第一个重命名为新的名称。
	 * @param file
	 * @param newGdcFileName
	 */
	public static void renameGdcFile (File file,String newGdcFileName) {
			// listFiles returns null for a path that is not a readable directory, and the check
			// below makes that case a no-op.
			File[] fsFiles = file.listFiles();
			if (fsFiles != null) {
				for (int i = 0; i < fsFiles.length; i++) {
					System.out.println("AbsolutePath()" + fsFiles[i].getAbsolutePath() );
					// The break stops the scan of this directory only. Subdirectories visited
					// earlier in the loop have already been searched recursively and may have had
					// their own .gdc entry renamed.
					if (fsFiles[i].isFile() && fsFiles[i].getName().endsWith(".gdc")) {
						fsFiles[i].renameTo(new File(file.toString() + File.separator + newGdcFileName + ".gdc"));
						break;
					} else if (fsFiles[i].isDirectory()) {
						renameGdcFile(fsFiles[i],newGdcFileName);
					}
				}
			}
	}

	/**
	 * 返回所选资源所属的项目。
	 */
	public static IProject getCurrentProject() {
		// Only the first selected element is examined. A non-resource element, or a non-structured
		// selection, returns null.
		ISelectionService selectionService = Workbench.getInstance().getActiveWorkbenchWindow().getSelectionService();
		ISelection selection = selectionService.getSelection();
		IProject project = null;
		Object element = null;
		if (selection instanceof IStructuredSelection) {
			element = ((IStructuredSelection) selection).getFirstElement();
			if (element instanceof IResource) {
				project = ((IResource) element).getProject();
			}
		}
		return project;
	}

}
