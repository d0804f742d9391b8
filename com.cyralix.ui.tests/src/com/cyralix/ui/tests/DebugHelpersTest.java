/*
 * Checks what happens around a CDT gdbjtag launch. A debug launch opens the Disassembly view, and
 * the Debug view selects the running thread. Terminating the launch returns the page to the C/C++
 * perspective. A breakpoint suspend ends the background job that monitoring() looks for. A run
 * launch opens no Disassembly view. launch() sets the perspective-switch preferences before each
 * launch. endSessions removes every launch and configuration, returns the page to the C/C++
 * perspective, hides Disassembly and drops the debug-view preference, so the next test starts from
 * the same state.
 */
package com.cyralix.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The Disassembly view on a debug launch, the Debug view selection during a GDB session. */
public class DebugHelpersTest {

	/**
	 * View id and debug UI preference keys shared by launch(), the tests and endSessions.
	 */
	private static final String DISASSEMBLY = "org.eclipse.cdt.dsf.debug.ui.disassembly.view";
	private static final String PERSPECTIVE_SWITCH = "org.eclipse.debug.ui.switch_to_perspective";
	private static final String ACTIVATE_DEBUG_VIEW = "org.eclipse.debug.ui.activate_debug_view";

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Creates a fresh launch configuration with program Debug/blinky.elf and launches it in the
	 * given mode. It waits until there is exactly one launch with a process, and in debug mode
	 * also a debug target. This relies on endSessions having removed earlier launches; otherwise
	 * the count of one is never reached.
	 */
	private static ILaunch launch(String mode, String switchToDebug) throws Exception {
		InstanceScope.INSTANCE.getNode("org.eclipse.debug.ui").put(PERSPECTIVE_SWITCH, switchToDebug);
		// Suspend-triggered perspective switching is turned off so a suspend cannot move the page
		// away from the perspective under test.
		InstanceScope.INSTANCE.getNode("org.eclipse.debug.ui").put("org.eclipse.debug.ui.switch_perspective_on_suspend", "never");
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationWorkingCopy config = manager
				.getLaunchConfigurationType("org.eclipse.cdt.debug.gdbjtag.launchConfigurationType").newInstance(null, "blinky Debug");
		config.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", "Debug/blinky.elf");
		org.eclipse.debug.ui.DebugUITools.launch(config.doSave(), mode);
		Ui.waitUntil(() -> manager.getLaunches().length == 1 && manager.getLaunches()[0].getProcesses().length > 0
				&& (mode.equals(ILaunchManager.RUN_MODE) || manager.getLaunches()[0].getDebugTarget() != null), 10_000);
		return manager.getLaunches()[0];
	}

	private static boolean monitoring() {
		// True while any job with exactly this name exists; find(null) searches every job family.
		return Arrays.stream(Job.getJobManager().find(null)).anyMatch(j -> j.getName().equals("ELF文件自动选择"));
	}

	/** Starts from a quiet workbench: the jobs that earlier tests left running or waiting have ended. */
	@Before
	public void quietWorkbench() {
		Ui.waitUntil(() -> Job.getJobManager().isIdle(), 30_000);
	}

	@After
	public void endSessions() throws Exception {
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		for (ILaunch launch : manager.getLaunches()) {
			// Launches are terminated, then removed, and saved configurations are deleted, so each
			// launch() starts alone.
			launch.terminate();
		}
		manager.removeLaunches(manager.getLaunches());
		for (org.eclipse.debug.core.ILaunchConfiguration config : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
			config.delete();
		}
		// The perspective is closed without saving or asking, then the C/C++ perspective is shown
		// and Disassembly hidden.
		page().closePerspective(page().getPerspective(), false, false);
		PlatformUI.getWorkbench().showPerspective("org.eclipse.cdt.ui.CPerspective", PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		page().hideView(page().findView(DISASSEMBLY));
		// Drops the activate-debug-view preference that the breakpoint test sets to false.
		InstanceScope.INSTANCE.getNode("org.eclipse.debug.ui").remove(ACTIVATE_DEBUG_VIEW);
	}

	@Test
	public void debugLaunchOpensDisassemblySelectsRunningThreadAndTerminationRestoresCPerspective() throws Exception {
		launch(ILaunchManager.DEBUG_MODE, "always");
		Ui.waitUntil(() -> page().findView(DISASSEMBLY) != null, 10_000);
		assertEquals("org.eclipse.debug.ui.DebugPerspective", page().getPerspective().getId());
		Tree tree = (Tree) ((IDebugView) page().findView("org.eclipse.debug.ui.DebugView")).getViewer().getControl();
		// Waits for a single selected Debug view item whose label starts with "Thread #1"; the
		// checks below require at least three children under the launch and the word Running in
		// that label.
		Ui.waitUntil(() -> tree.getSelectionCount() == 1 && tree.getSelection()[0].getText().startsWith("Thread #1"), 10_000);
		TreeItem launchItem = tree.getItem(0);
		assertTrue(launchItem.getItemCount() >= 3);
		assertTrue(tree.getSelection()[0].getText().contains("Running"));

		for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
			launch.terminate();
		}
		// Both the launch list emptying and the return to the C/C++ perspective must hold within
		// the wait.
		Ui.waitUntil(() -> DebugPlugin.getDefault().getLaunchManager().getLaunches().length == 0
				&& "org.eclipse.cdt.ui.CPerspective".equals(page().getPerspective().getId()), 10_000);
	}

	@Test
	public void breakpointStopsTheMonitoringAndRunModeOpensNoDisassembly() throws Exception {
		// no Debug view opens, so nothing but the breakpoint ends (or restarts) the monitoring
		InstanceScope.INSTANCE.getNode("org.eclipse.debug.ui").putBoolean(ACTIVATE_DEBUG_VIEW, false);
		ILaunch launch = launch(ILaunchManager.DEBUG_MODE, "never");
		// Waits until the background job exists before sending the suspend.
		Ui.waitUntil(DebugHelpersTest::monitoring, 10_000);
		// A synthetic SUSPEND event with BREAKPOINT detail on the first thread, standing in for a
		// hit breakpoint.
		DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] {
				new DebugEvent(launch.getDebugTarget().getThreads()[0], DebugEvent.SUSPEND, DebugEvent.BREAKPOINT) });
		Ui.idle(1000);
		assertTrue("monitoring ended", !monitoring());
		launch.terminate();
		Ui.waitUntil(() -> DebugPlugin.getDefault().getLaunchManager().getLaunches().length == 0, 10_000);

		// A run launch with switching set to always must still leave the Disassembly view closed.
		launch(ILaunchManager.RUN_MODE, "always");
		Ui.idle(1500);
		assertNull(page().findView(DISASSEMBLY));
	}
}
