/*
 * Keeps an action enabled only while an editor in the active workbench page shows a workspace file
 * whose full path contains ".gdc". ListenerGdcFileIsExist registers a part listener on the active
 * window that calls ActionListener whenever a part opens, closes or is activated. It then returns
 * the current answer from GdcFileIsExist. GdcFileIsExist reads editor inputs without creating
 * editors, while ActionListener asks each reference for its editor and sets the action's enabled
 * state.
 */
package com.cyralix.ui.tool;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class Utils {

	public Utils() {
	}
	
	/**
	 * Needs an active workbench window, and each call registers one more listener, so after two
	 * calls every part event refreshes the action twice.
	 */
	public static boolean ListenerGdcFileIsExist(IAction action) {
		// 窗口页面监听器
	    IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	    IPartListener2 iPartListener2 = new IPartListener2() {
			
			@Override
			public void partVisible(IWorkbenchPartReference partRef) {
				
			}
			
			@Override
			public void partOpened(IWorkbenchPartReference partRef) {
				// Opening, closing and activating parts can change which editors are open, so
				// these three callbacks recompute the action state and the others do nothing.
				ActionListener(action);
			}
			
			@Override
			public void partInputChanged(final IWorkbenchPartReference partRef) {
				
			}
			
			@Override
			public void partHidden(IWorkbenchPartReference partRef) {
				
			}
			
			@Override
			public void partDeactivated(IWorkbenchPartReference partRef) {
				
			}
			
			@Override
			public void partClosed(IWorkbenchPartReference partRef) {
				ActionListener(action);
			}
			
			@Override
			public void partBroughtToTop(IWorkbenchPartReference partRef) {
				
			}
			
			@Override
			public void partActivated(IWorkbenchPartReference partRef) {
				ActionListener(action);
			}
		};
		
		workbenchWindow.getPartService().addPartListener(iPartListener2);
		// This returns the state at registration only; later changes reach the action through the
		// listener.
		return GdcFileIsExist();
	}
	
	public static boolean GdcFileIsExist() {
		// Unlike ActionListener, this needs an active window and page to exist.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorReference[] editorReferenceArray = page.getEditorReferences();
		for (IEditorReference editorRef : editorReferenceArray) {
			// The reference's input is read without creating the editor, so editors a restart left
			// uncreated are checked too and stay uncreated.
			IEditorInput editorInput = null;
			try {
				editorInput = editorRef.getEditorInput();
			} catch (PartInitException e) {
				// an input that cannot be restored is skipped
			}
	        if (editorInput != null) {
	          IFile openFile = editorInput.getAdapter(IFile.class);
	          if (openFile != null) {
	            String filePath = openFile.getFullPath().toString();
	            // This is a substring match on the whole path, so "/p/a.gdc" matches and so does
	            // "/p/x.gdcold/f.txt".
	            if (filePath.contains(".gdc")) {
	            	return true;
	            }
	          }
	        }
		}
		return false;
	}

	public static void ActionListener(IAction action) {
		// 编辑器页面监听器; with no active window or page, as at shutdown, the state is left as it is
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null || window.getActivePage() == null) {
			return;
		}
		IWorkbenchPage page = window.getActivePage();
		IEditorReference[] editorReferenceArray = page.getEditorReferences();
		List<String> tempList = new ArrayList<String>();
		for (IEditorReference editorRef : editorReferenceArray) {
			// Passing true restores editors not yet created, so this check can instantiate editors
			// that GdcFileIsExist leaves untouched.
			IEditorPart editorPart = editorRef.getEditor(true);
	        if (editorPart != null) {
	          IFile openFile = editorPart.getEditorInput().getAdapter(IFile.class);
	          if (openFile != null) {
	            String filePath = openFile.getFullPath().toString();
	            if (filePath.contains(".gdc")) {
	            	tempList.add("gdc");
	            }
	          }
	        }
		}
		// One match enables the action, while no editors or no matching files leave the list empty
		// and disable it.
		if (tempList.size() > 0) {
			action.setEnabled(true);
		}else {
			action.setEnabled(false);
		}
	}

}
