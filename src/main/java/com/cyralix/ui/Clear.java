/*
 * Asks the user to confirm, then runs GdcConfiguration.resetToDefaults on a background thread
 * behind a progress dialog that cannot be cancelled and, once it returns, reports success with the
 * current project name.
 */
package com.cyralix.ui;

import com.cyralix.gdconfig.ui.access.GdcConfiguration;
import com.cyralix.logging.ide.LogManager;
import com.cyralix.ui.tool.Messages;
import com.cyralix.venustool.GlobalVariables;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Resets the open configuration to its defaults once the user confirms.
 */
public class Clear {

	private static final Clear instance = new Clear();

	public static Clear getInstance() {
		return instance;
	}

	public void executeClearAction() {
		// Display.getCurrent is non-null only on the UI thread, so this must be called from there.
		Shell shell = Display.getCurrent().getActiveShell();
		if (!MessageDialog.openQuestion(shell, Messages.Clear_message_title, Messages.Clear_confirm_reset)) {
			return;
		}
		try {
			new ProgressMonitorDialog(shell).run(true, false, (IProgressMonitor monitor) -> {
				monitor.beginTask(Messages.Clear_progress_task, IProgressMonitor.UNKNOWN);
				try {
					GdcConfiguration.resetToDefaults();
				} catch (Exception e) {
					// The wrapping lets run rethrow the failure, so the success message is skipped
					// and the error is logged instead.
					throw new InvocationTargetException(e);
				}
				monitor.done();
			});
			MessageDialog.openInformation(shell, Messages.Clear_project_prefix + GlobalVariables.getInstance().ProjectName,
					Messages.Clear_success);
		} catch (InvocationTargetException | InterruptedException e) {
			LogManager.getInstance().logThrowable("GDLogTest", e);
		}
	}
}
