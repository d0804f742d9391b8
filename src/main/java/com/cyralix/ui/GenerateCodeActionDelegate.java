/*
 * Workbench-window action that starts code generation through the shared GenerateCode instance and
 * updates its enabled state whenever the selection changes.
 */
package com.cyralix.ui;

import com.cyralix.codegenerate.filegenerate.GenerateCodeAction;
import com.cyralix.logging.ide.LogManager;
import com.cyralix.ui.tool.Utils;
import com.cyralix.venustool.GlobalVariables;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class GenerateCodeActionDelegate implements IWorkbenchWindowActionDelegate {

	public ProgressMonitorDialog progressMonitorDialog;
	public boolean isCancel = false;
	public boolean isenabled = false;
	public GenerateCodeAction.GenerateCodeTips generateCodeTips;
	
	@Override
	public void dispose() {
		
	}

	@Override
	public void init(IWorkbenchWindow window) {
		
	}

	@Override
	public void run(IAction action) {
		GenerateCode.getInstance().executeGenerateCodeAction();
	}
	
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		try {
			// Enabled only when the MCU supports code generation and
			// Utils.ListenerGdcFileIsExist(action) returns true; in the unsupported branch
			// setEnabled receives the value just checked, which is false.
			isenabled = Utils.ListenerGdcFileIsExist(action);
			if(!GlobalVariables.getInstance().isSupportCodeGen()) { // 不支持代码生成的MCU，按钮灰色不可用
				action.setEnabled(GlobalVariables.getInstance().isSupportCodeGen());
			}else {
				action.setEnabled(isenabled);
			}
		}catch(Exception e)
		{
			// Any exception is logged and leaves the action disabled.
			LogManager.getInstance().logThrowable(e);
			action.setEnabled(false);
		}
	}

}
