/*
 * Command handler that is enabled only while Utils.GdcFileIsExist() returns true, and hands the
 * work to the shared Clear instance when executed.
 */
package com.cyralix.ui;

import com.cyralix.ui.tool.Utils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ClearHandler extends AbstractHandler
{

	public boolean isenable;
	public boolean isEnabled()
	{
		try {
			// Any exception disables the command.
			isenable = Utils.GdcFileIsExist();
		}catch(Exception e)
		{
			e.printStackTrace();
			isenable = false;
		}
	    return isenable;  
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Clear.getInstance().executeClearAction();  
		return null;
	}
}
