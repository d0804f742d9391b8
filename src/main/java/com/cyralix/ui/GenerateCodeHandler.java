/*
 * Command handler with the same enablement rule as the action delegate, running the shared
 * GenerateCode flow when executed.
 */
package com.cyralix.ui;

import com.cyralix.codegenerate.filegenerate.GenerateCodeAction;
import com.cyralix.ui.tool.Utils;
import com.cyralix.venustool.GlobalVariables;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;

public class GenerateCodeHandler  extends AbstractHandler{
	public ProgressMonitorDialog progressMonitorDialog;
	public boolean isCancel = false;
	public boolean isenable;
	public GenerateCodeAction.GenerateCodeTips generateCodeTips;
	
	@Override
	public boolean isEnabled()
	{
		// Re-evaluated on every isEnabled call: false for an MCU without code-generation support,
		// otherwise the result of Utils.GdcFileIsExist(); an exception prints its trace and
		// disables the command.
		try {
			if(!GlobalVariables.getInstance().isSupportCodeGen()) {
				isenable = GlobalVariables.getInstance().isSupportCodeGen();
			} else
				isenable = Utils.GdcFileIsExist();
		}catch(Exception e)
		{
			e.printStackTrace();
			isenable = false;
		}
	    return isenable;  
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		GenerateCode.getInstance().executeGenerateCodeAction();
		return null;
	}
}
