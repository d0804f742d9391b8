/*
 * Stand-in for CDT's GDB hardware debugging (no GDB, GDB server or board here). A debug-mode
 * launch shows what a GDB session shows under the launch in the Debug view: the GDB and GDB-server
 * processes and a debug target named after the program's .elf with one running thread. A run-mode
 * launch has the GDB-server process only.
 */
package org.eclipse.cdt.debug.gdbjtag.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class GdbLaunchDelegate implements ILaunchConfigurationDelegate {

	/** The program to debug, as CDT names the attribute. */
	public static final String ATTR_PROGRAM_NAME = "org.eclipse.cdt.launch.PROGRAM_NAME";

	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		new GdbProcess(launch, "GDB server");
		if (ILaunchManager.DEBUG_MODE.equals(mode)) {
			new GdbProcess(launch, "arm-none-eabi-gdb");
			String program = configuration.getAttribute(ATTR_PROGRAM_NAME, configuration.getName() + ".elf");
			launch.addDebugTarget(new GdbDebugTarget(launch, program.substring(program.replace('\\', '/').lastIndexOf('/') + 1)));
		}
	}
}
