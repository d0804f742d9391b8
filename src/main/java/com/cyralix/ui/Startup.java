/*
 * Runs at workbench startup: it shows the licence agreement once when its acceptance is not
 * recorded, asks the UI thread to switch to the C/C++ perspective, installs
 * display-wide handlers that log uncaught runtime exceptions and errors, registers the debug
 * listener and the automatic disassembly opener once a workbench window is active, and stores a
 * debug UI preference that turns on the relaunch toolbar action.
 */
package com.cyralix.ui;

import com.cyralix.logging.ide.LogManager;
import com.cyralix.ui.listener.AutoDisassemblyOpener;
import com.cyralix.ui.listener.DebugListener;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * 设置调试事件监听
 *
 * @see IStartup
 */
public class Startup implements IStartup {
	
	private static final LogManager logManager = LogManager.getInstance();

	private static boolean licenseShown = false;

	@Override
	public void earlyStartup() {
		// The retry below reruns earlyStartup; the licence agreement is asked for once.
		if (!licenseShown) {
			licenseShown = true;
			LicenseAgreementCheck.showAcceptLicenseInfo();
		}
		setCPerspective();
		// 在 UI 线程初始化监听器,工作台窗口未就绪时稍后重试
		Display.getDefault().asyncExec(() -> {
			try {
				// 捕获所有未处理的运行时异常
				Display.getDefault().setRuntimeExceptionHandler(throwable -> logManager.logThrowable(throwable));
				
				Display.getDefault().setErrorHandler(exception -> logManager.logThrowable(exception));
				if (PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null) {
					DebugListener monitor = new DebugListener();
					monitor.initialize();
					// 注册自动反汇编查看器
					AutoDisassemblyOpener autoDisassemblyOpener = new AutoDisassemblyOpener();
					autoDisassemblyOpener.register();

				} else {
					// The retry reruns all of earlyStartup, so the perspective switch, the handler
					// installation and the preference write repeat every second until a window is
					// active.
					Display.getDefault().timerExec(1000, () -> earlyStartup());
				}
			} catch (Exception e) {
				logManager.logThrowable(e);
			}
		});

		// 强制开启 Relaunch 工具栏按钮
		try {
			// The preference is written to instance scope and flushed at once so it is stored; a
			// flush failure is only logged.
			Preferences prefs = InstanceScope.INSTANCE.getNode("org.eclipse.debug.ui");
			prefs.putBoolean("org.eclipse.debug.ui.RelaunchAndTerminateLaunchAction", true);
			prefs.flush();
		} catch (BackingStoreException e) {
			LogManager.getInstance().logThrowable("GDLogTest", e);
		}

	}
	public void setCPerspective() {
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			// Without an active window the switch is skipped.
			if (window != null) {
				try {
					window.getWorkbench().showPerspective("org.eclipse.cdt.ui.CPerspective", window);
					// The active perspective is read back after switching; a missing page or
					// perspective gives a null id, and any mismatch is logged as an
					// IllegalStateException instead of being thrown.
					String activeId = window.getActivePage() != null && window.getActivePage().getPerspective() != null
							? window.getActivePage().getPerspective().getId()
							: null;
					if (!"org.eclipse.cdt.ui.CPerspective".equals(activeId)) {
						logManager.logThrowable(new IllegalStateException(
								"setCPerspective: switch did not take effect, activeId=" + activeId));
					}
				} catch (Exception e) {
					LogManager.getInstance().logThrowable("GDLogTest", e);
					logManager.logThrowable(e);
				}
			}
		});
	}
}
