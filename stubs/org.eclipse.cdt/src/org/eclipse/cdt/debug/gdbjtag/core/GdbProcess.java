/* Stand-in for CDT's GDB hardware debugging (see GdbLaunchDelegate): a GDB or GDB-server process node. */
package org.eclipse.cdt.debug.gdbjtag.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamsProxy;

public class GdbProcess extends PlatformObject implements IProcess {

	private final ILaunch launch;
	private final String label;
	private final Map<String, String> attributes = new HashMap<>();
	private volatile boolean terminated;

	GdbProcess(ILaunch launch, String label) {
		this.launch = launch;
		this.label = label;
		launch.addProcess(this);
		fire(DebugEvent.CREATE);
	}

	private void fire(int kind) {
		DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { new DebugEvent(this, kind) });
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public ILaunch getLaunch() {
		return launch;
	}

	@Override
	public IStreamsProxy getStreamsProxy() {
		return null;
	}

	@Override
	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	@Override
	public String getAttribute(String key) {
		return attributes.get(key);
	}

	/**
	 * Always 0, even while running, where the IProcess contract throws a DebugException until the
	 * process has terminated.
	 */
	@Override
	public int getExitValue() {
		return 0;
	}

	@Override
	public boolean canTerminate() {
		return !terminated;
	}

	@Override
	public boolean isTerminated() {
		return terminated;
	}

	@Override
	public void terminate() {
		if (!terminated) {
			terminated = true;
			fire(DebugEvent.TERMINATE);
		}
	}
}
