/*
 * Stand-in for CDT's GDB hardware debugging (see GdbLaunchDelegate): the debug target of the
 * program with its one thread.
 */
package org.eclipse.cdt.debug.gdbjtag.core;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

public class GdbDebugTarget extends DebugElement implements IDebugTarget {

	public static final String MODEL_ID = "org.eclipse.cdt.dsf.gdb";

	private final ILaunch launch;
	private final String name;
	private final GdbThread thread = new GdbThread();
	private volatile boolean terminated;

	GdbDebugTarget(ILaunch launch, String name) {
		super(null);
		this.launch = launch;
		this.name = name;
		fireCreationEvent();
		thread.fireCreationEvent();
	}

	@Override
	public IDebugTarget getDebugTarget() {
		return this;
	}

	@Override
	public ILaunch getLaunch() {
		return launch;
	}

	@Override
	public String getModelIdentifier() {
		return MODEL_ID;
	}

	@Override
	public IProcess getProcess() {
		return null;
	}

	@Override
	public IThread[] getThreads() {
		return terminated ? new IThread[0] : new IThread[] { thread };
	}

	@Override
	public boolean hasThreads() {
		return !terminated;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Always false, so no breakpoint is ever installed, unlike a real GDB debug target, which
	 * accepts the program's C/C++ breakpoints.
	 */
	@Override
	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		return false;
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
			thread.fireTerminateEvent();
			fireTerminateEvent();
			for (IProcess process : launch.getProcesses()) {
				((GdbProcess) process).terminate();
			}
		}
	}

	@Override
	public boolean canResume() {
		return thread.canResume();
	}

	@Override
	public boolean canSuspend() {
		return thread.canSuspend();
	}

	/**
	 * Always false, even while the thread is suspended, unlike a real GDB target, which reports
	 * suspended while its threads are stopped.
	 */
	@Override
	public boolean isSuspended() {
		return false;
	}

	@Override
	public void resume() {
		thread.resume();
	}

	@Override
	public void suspend() {
		thread.suspend();
	}

	@Override
	public void breakpointAdded(IBreakpoint breakpoint) {
	}

	@Override
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	@Override
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	@Override
	public boolean canDisconnect() {
		return false;
	}

	@Override
	public void disconnect() {
	}

	@Override
	public boolean isDisconnected() {
		return false;
	}

	@Override
	public boolean supportsStorageRetrieval() {
		return false;
	}

	@Override
	public IMemoryBlock getMemoryBlock(long startAddress, long length) {
		return null;
	}

	/** The one thread of the program, running until suspended. */
	class GdbThread extends DebugElement implements IThread {

		private volatile String state = "Running : User Request";

		GdbThread() {
			super(GdbDebugTarget.this);
		}

		@Override
		public String getModelIdentifier() {
			return MODEL_ID;
		}

		@Override
		public String getName() {
			return "Thread #1 [main] 1 [core: 0] (" + state + ")";
		}

		/**
		 * There are never any frames here, not even while suspended, unlike a stopped GDB thread,
		 * which lists its call stack.
		 */
		@Override
		public IStackFrame[] getStackFrames() {
			return new IStackFrame[0];
		}

		@Override
		public boolean hasStackFrames() {
			return false;
		}

		@Override
		public int getPriority() {
			return 0;
		}

		@Override
		public IStackFrame getTopStackFrame() {
			return null;
		}

		@Override
		public IBreakpoint[] getBreakpoints() {
			return new IBreakpoint[0];
		}

		@Override
		public boolean canResume() {
			return isSuspended() && !terminated;
		}

		@Override
		public boolean canSuspend() {
			return !isSuspended() && !terminated;
		}

		@Override
		public boolean isSuspended() {
			return state.startsWith("Suspended");
		}

		@Override
		public void resume() {
			state = "Running : User Request";
			fireResumeEvent(DebugEvent.CLIENT_REQUEST);
		}

		@Override
		public void suspend() {
			state = "Suspended : User Request";
			fireSuspendEvent(DebugEvent.CLIENT_REQUEST);
		}

		@Override
		public boolean canStepInto() {
			return false;
		}

		@Override
		public boolean canStepOver() {
			return false;
		}

		@Override
		public boolean canStepReturn() {
			return false;
		}

		@Override
		public boolean isStepping() {
			return false;
		}

		@Override
		public void stepInto() {
		}

		@Override
		public void stepOver() {
		}

		@Override
		public void stepReturn() {
		}

		@Override
		public boolean canTerminate() {
			return GdbDebugTarget.this.canTerminate();
		}

		@Override
		public boolean isTerminated() {
			return terminated;
		}

		@Override
		public void terminate() {
			GdbDebugTarget.this.terminate();
		}
	}
}
