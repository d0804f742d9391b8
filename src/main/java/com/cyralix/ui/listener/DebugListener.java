/*
 * Keeps the Debug view pointed at the live GDB session by selecting its node ending in ".elf" and
 * then a running thread beneath it. Debug events and Debug-view part events call
 * startMonitoringDebugView, which starts a system job. That job polls the view's tree on the UI
 * thread about every 300 ms: it expands the first root item, finds and selects the ELF child,
 * expands it and selects a thread. Polling stops on a breakpoint or step suspend, after bounded
 * retries, or once a thread pass finishes. Monitoring flags, counters and the current job are
 * shared fields, written from the debug event callback, the job thread and the UI thread. When the
 * last launch terminates, terminated launches are queued for delayed removal and the C/C++
 * perspective is shown.
 */
package com.cyralix.ui.listener;

import com.cyralix.debug.utils.GdbDebugUtil;
import com.cyralix.logging.ide.LogManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Debug event listener.
 * Watches debug events and the Debug view, and automatically selects
 * the ELF node and its running thread in the Debug view tree.
 */
public class DebugListener implements IDebugEventSetListener {

	/**
	 * Created once by setupPartListener; it is assigned before registration is tried, so a failed
	 * registration is never retried.
	 */
	private IPartListener2 partListener;

	// Monitoring state
	private boolean isMonitoring = false;
	/**
	 * The current self-rescheduling poll job; each new monitoring start replaces it.
	 */
	private Job monitorJob = null;
	/**
	 * Set when a job starts; the timeout is only evaluated when startMonitoringDebugView is called
	 * again. For example, a job started at t=0 and a call at t=31000 gives 31000 > 30000, so the
	 * old job is cancelled and a fresh one started.
	 */
	private long monitoringStartTime = 0;
	private static final long MONITORING_TIMEOUT = 30000; // 30 seconds
	/**
	 * Counts polls where the root has fewer than three children or no ELF child; both cases share
	 * it. It is reset to 0 for every new job.
	 */
	private int monitoringCount = 0;

	// State tracking
	private ILaunch currentLaunch = null;

	/**
	 * Shared by processSWTTree and processElfThreads; five failed expand or empty-children polls
	 * end monitoring.
	 */
	private int elfExpandAttempts = 0;
	/**
	 * Counts polls that found the root collapsed; every third one uses a simulated double-click
	 * instead of setExpanded. It is reset once the root is seen expanded.
	 */
	private int gdbLaunchExpandAttempts = 0;

	/**
	 * Only read and written through its accessors; nothing else in this class changes it.
	 */
	private int debugLaunchCount = 0; // 调试会话计数器
	
	// 需要移除的launch
	private final Set<ILaunch> pendingRemove =
	        Collections.newSetFromMap(new ConcurrentHashMap<>());

	public int getDebugLaunchCount() {
		return debugLaunchCount;
	}

	public void setDebugLaunchCount(int debugLaunchCount) {
		this.debugLaunchCount = debugLaunchCount;
	}

	/**
	 * Initialize listeners
	 */
	public void initialize() {
		// handleDebugEvents receives every debug event batch from now on.
		DebugPlugin.getDefault().addDebugEventListener(this);

		// Needs an active workbench window and page; otherwise the exception is logged and the
		// part listener stays unregistered.
		setupPartListener();

		// Check if debug view is open immediately
		checkDebugViewIfOpen();

		// Check existing launches
		Display.getDefault().asyncExec(() -> {
			// Deferred to the UI thread, so launches that existed before this listener was
			// registered are picked up.
			try {
				ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
				ILaunch[] launches = manager.getLaunches();

				// Any launch, even a terminated one, triggers the call; startMonitoringDebugView
				// itself returns unless a live GDB launch exists.
				if (launches.length > 0) {
					startMonitoringDebugView();
				}
			} catch (Exception e) {
				LogManager.getInstance().logThrowable("GDLogTest",e);
			}
		});
	}

	/**
	 * Setup part listener
	 */
	private void setupPartListener() {
		if (partListener != null) {
			return;
		}

		partListener = new IPartListener2() {
			@Override
            public void partVisible(IWorkbenchPartReference partRef) {
				// Both opening and becoming visible start monitoring; while a job is running for
				// the same launch, repeated calls return early.
				if ("org.eclipse.debug.ui.DebugView".equals(partRef.getId())) {
					startMonitoringDebugView();
				}
			}

			@Override
            public void partOpened(IWorkbenchPartReference partRef) {
				if ("org.eclipse.debug.ui.DebugView".equals(partRef.getId())) {
					startMonitoringDebugView();
				}
			}

			@Override
            public void partClosed(IWorkbenchPartReference partRef) {
			}

			@Override
            public void partHidden(IWorkbenchPartReference partRef) {
			}

			@Override
            public void partDeactivated(IWorkbenchPartReference partRef) {
			}

			@Override
            public void partActivated(IWorkbenchPartReference partRef) {
			}

			@Override
            public void partBroughtToTop(IWorkbenchPartReference partRef) {
			}

			@Override
            public void partInputChanged(IWorkbenchPartReference partRef) {
			}
		};

		try {
			// The listener is added only to the page that is active at this moment.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().addPartListener(partListener);
		} catch (Exception e) {
			LogManager.getInstance().logThrowable("GDLogTest",e);
		}
	}

	/**
	 * Handle debug events
	 */
	@Override
    public void handleDebugEvents(DebugEvent[] events) {
		for (DebugEvent event : events) {
			// A breakpoint or step-end suspend ends monitoring and returns, so any later events in
			// the same batch are not examined.
			if (event.getKind() == DebugEvent.SUSPEND
					&& (event.getDetail() == DebugEvent.BREAKPOINT || event.getDetail() == DebugEvent.STEP_END)) {
				// Stop monitoring
				isMonitoring = false;
				cancelMonitorJob();
				return;
			}

			// Resume or create starts monitoring only while no GDB target or thread is suspended.
			if (event.getKind() == DebugEvent.RESUME || event.getKind() == DebugEvent.CREATE) {
				// Start monitoring debug view when debugging starts
				if (!isStoppedAtBreakpoint()) {
					startMonitoringDebugView();
				}
			} else if (event.getKind() == DebugEvent.TERMINATE) {
				// Handle terminate events
				isMonitoring = false;
				// Clearing the launch makes the next start treat any GDB launch as a new one.
				currentLaunch = null;
				cancelMonitorJob();

				// Switch to CC Perspective when there are no more active debug sessions
				if (!hasActiveDebugSession()) {
					// hasActiveDebugSession counts non-terminated launches of any type, not only
					// GDB ones.
					switchToCCPerspective();
				}
			}
		}
	}
	
	/**
     * Switch to C/C++ Perspective
     */
    private void switchToCCPerspective() {
        // Check if there are any remaining terminated sessions
        ILaunchManager lm = DebugPlugin.getDefault().getLaunchManager();
        // Every terminated launch is handed to removeLater, which removes it after a delay off the
        // UI thread.
        ILaunch[] allLaunches = lm.getLaunches();
        if (allLaunches != null) {
            for (ILaunch l : allLaunches) {
                if (l == null) continue;
                if (l.isTerminated()) {
                    removeLater(l);   // 异步删除已结束的会话
                }
            }
        }
        
        // The perspective switch is posted to the UI thread, because this method runs from the
        // debug event callback.
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            if (window != null) {
                try {
                    window.getWorkbench().showPerspective(
                        "org.eclipse.cdt.ui.CPerspective", 
                        window
                    );
                } catch (Exception e) {
                	LogManager.getInstance().logThrowable("GDLogTest",e);
                }
            }
        });
    }

	/**
	 * Check if debug view is already open
	 */
	private void checkDebugViewIfOpen() {
		try {
			// Throws if there is no active window or page; the exception is caught and logged.
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IViewPart view = page.findView("org.eclipse.debug.ui.DebugView");
			if (view != null) {
				startMonitoringDebugView();
			}
		} catch (Exception e) {
			LogManager.getInstance().logThrowable("GDLogTest",e);
		}
	}

	/**
	 * Check if stopped at breakpoint
	 */
	private boolean isStoppedAtBreakpoint() {
		try {
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
			ILaunch[] launches = manager.getLaunches();

			// Only GDB launches count. Any suspended target or thread, or a process whose state
			// attribute contains "suspend" in any case, means stopped. Errors while reading
			// threads or processes are ignored; an outer error yields false.
			for (ILaunch launch : launches) {
				if (!isGdbLaunch(launch))
					continue;

				// Method 1: Check debug targets
				for (IDebugTarget target : launch.getDebugTargets()) {
					if (target.isSuspended()) {
						return true;
					}

					// Check threads
					try {
						IThread[] threads = target.getThreads();
						for (IThread thread : threads) {
							if (thread.isSuspended()) {
								return true;
							}
						}
					} catch (Exception e) {
					}
				}

				// Method 2: Check processes
				for (IProcess process : launch.getProcesses()) {
					try {
						String state = process.getAttribute("org.eclipse.debug.core.ATTR_STATE");
						if (state != null && state.toLowerCase().contains("suspend")) {
							return true;
						}
					} catch (Exception e) {
					}
				}
			}

			return false;
		} catch (Exception e) {
			LogManager.getInstance().logThrowable("GDLogTest",e);
			return false;
		}
	}

	/**
	 * Start monitoring debug view
	 */
	private void startMonitoringDebugView() {
		// Monitoring is never started while a GDB session is suspended.
		if (isStoppedAtBreakpoint())
			return;

		// 在非停止模式下调试多线程不自动选择ELF进程
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunch[] launches = manager.getLaunches();
		// In non-stop mode with more than one launch, automatic selection is disabled and any
		// running poll job is cancelled.
		if(launches.length > 1 && GdbDebugUtil.isNonStop) {
			isMonitoring = false;
			cancelMonitorJob();
			return;
		}
		
		// Check if launch has changed
		ILaunch newLaunch = findGdbLaunch(launches);

		long currentTime = System.currentTimeMillis();
		// A timeout only counts while a job is marked as monitoring.
		boolean isTimeout = isMonitoring && (currentTime - monitoringStartTime > MONITORING_TIMEOUT);

		// A different GDB launch or a timeout cancels the old job, so the code below builds a new
		// one.
		if ((newLaunch != null && !newLaunch.equals(currentLaunch)) || isTimeout) {
			isMonitoring = false;
			cancelMonitorJob();
		}

		// A job already polling for the same launch is left alone.
		if (isMonitoring)
			return;

		// Check if there's an active launch
		boolean hasActiveLaunch = false;

		// This uses the same non-terminated and GDB test as findGdbLaunch, so newLaunch is set
		// when this loop succeeds.
		for (ILaunch launch : launches) {
			if (!launch.isTerminated() && isGdbLaunch(launch)) {
				hasActiveLaunch = true;
				break;
			}
		}

		if (!hasActiveLaunch)
			return;

		// Only read launch attributes here.
		try {
			// Each attribute defaults to true when the configuration does not define it.
			ILaunchConfiguration config = newLaunch.getLaunchConfiguration();
			if (config != null) {
				boolean doFirstReset = config.getAttribute("com.cyralix.debug.launch.doFirstReset", true); //$NON-NLS-1$
				boolean doSecondReset = config.getAttribute("com.cyralix.debug.launch.doSecondReset", true); //$NON-NLS-1$
				boolean loadImage = config.getAttribute("com.cyralix.debug.launch.loadImage", true); //$NON-NLS-1$
				// If any reset or image-load option is on, a job still scheduled is cancelled
				// first; monitoring is then started anyway below.
				if (doFirstReset || doSecondReset || loadImage) {
					isMonitoring = false;
					cancelMonitorJob();
				}
			}
		} catch (CoreException e) {
			LogManager.getInstance().logThrowable("GDLogTest",e);
		}


		// The counters are reset for the new job. currentLaunch records which launch this job
		// serves, for the comparison above.
		isMonitoring = true;
		monitoringStartTime = System.currentTimeMillis();
		monitoringCount = 0;
		currentLaunch = newLaunch;

		monitorJob = new Job("ELF文件自动选择") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// 在非停止模式下调试多线程不自动选择ELF进程
				ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
				// Rechecked on every run, because non-stop mode or the number of launches can
				// change while polling.
				if(launches.length > 1 && GdbDebugUtil.isNonStop) {
					isMonitoring = false;
					return Status.OK_STATUS;
				}

				// syncExec blocks the job until the tree pass finishes on the UI thread, so at
				// most one pass runs at a time.
				Display.getDefault().syncExec(() -> {
					try {
						processDebugViewTree();
					} catch (Exception e) {
						LogManager.getInstance().logThrowable("GDLogTest",e);
					}
				});

				// The job reschedules itself 300 ms after each pass until it is cancelled or
				// isMonitoring is cleared by the tree logic.
				if (!monitor.isCanceled() && isMonitoring) {
					schedule(300);
				}
				return Status.OK_STATUS;
			}
		};

		// As a system job, it does not appear in the progress UI.
		monitorJob.setSystem(true);
		monitorJob.schedule();
	}

	/**
	 * Cancel monitor job
	 */
	private void cancelMonitorJob() {
		isMonitoring = false;
		// A job already inside run is not stopped by cancel, but it sees isMonitoring false and
		// does not reschedule.
		if (monitorJob != null && monitorJob.getState() != Job.NONE) {
			monitorJob.cancel();
		}
	}

	/**
	 * Find GDB launch
	 */
	private ILaunch findGdbLaunch(ILaunch[] launches) {
		// Scans from the end, so it returns the last non-terminated GDB launch in the manager's
		// array order.
		for (int i = launches.length - 1; i >= 0; i--) {
			ILaunch launch = launches[i];
			try {
				if (!launch.isTerminated() && isGdbLaunch(launch)) {
					return launch;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Check if launch is GDB type
	 */
	private boolean isGdbLaunch(ILaunch launch) {
		try {
			// The type identifier is matched case-sensitively. If it lacks "gdb", or the
			// configuration cannot be read, the launch's lowercased toString is checked instead.
			String typeId = launch.getLaunchConfiguration().getType().getIdentifier();
			if (typeId.contains("gdb")) {
				return true;
			}
		} catch (Exception e) {
		}

		String launchString = launch.toString().toLowerCase();
		return launchString.contains("gdb");
	}

	/**
	 * Process debug view tree
	 */
	private void processDebugViewTree() {
		try {
			// This runs on the UI thread inside the job's syncExec.
			if (isStoppedAtBreakpoint()) {
				isMonitoring = false;
				cancelMonitorJob();
				return;
			}

			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			if (page == null)
				return;

			IViewPart debugView = page.findView("org.eclipse.debug.ui.DebugView");
			if (debugView == null) {
				return;
			}

			// Get tree viewer control
			TreeViewer viewer = getTreeViewer(debugView);
			// If no TreeViewer can be reached by reflection, the raw SWT Tree is located and
			// handled the same way, minus viewer refresh.
			if (viewer == null) {
				Tree tree = findTree(debugView);
				if (tree != null) {
					// Check if there are breakpoint indicators in tree nodes
					if (hasBreakpointIndicatorInTree(tree)) {
						isMonitoring = false;
						cancelMonitorJob();
						return;
					}

					processSWTTree(tree);
				}
				return;
			}

			// A disposed tree means the view is closing; this poll is skipped and the job keeps
			// rescheduling.
			Tree tree = viewer.getTree();
			if (tree == null || tree.isDisposed())
				return;

			// Check if there are breakpoint indicators in tree nodes
			if (hasBreakpointIndicatorInTree(tree)) {
				isMonitoring = false;
				cancelMonitorJob();
				return;
			}

			processSWTTree(tree);
		} catch (Exception e) {
			LogManager.getInstance().logThrowable("GDLogTest",e);
		}
	}

	/**
	 * Check if there are breakpoint indicators in tree
	 */
	private boolean hasBreakpointIndicatorInTree(Tree tree) {
		// Breadth-first search that starts only from the first top-level item. English labels are
		// matched case-sensitively; the localized labels are matched after lowercasing.
		if (tree == null || tree.getItemCount() == 0) {
			return false;
		}

		Queue<TreeItem> queue = new LinkedList<>();
		queue.add(tree.getItem(0));

		while (!queue.isEmpty()) {
			TreeItem current = queue.poll();
			String text = current.getText();

			if ((text.contains("Suspended") || text.contains("Breakpoint") || text.toLowerCase().contains("暂停")
					|| text.toLowerCase().contains("断点"))) {
				return true;
			}

			for (TreeItem child : current.getItems()) {
				queue.add(child);
			}
		}

		return false;
	}

	/**
	 * Process SWT tree
	 */
	private void processSWTTree(Tree tree) {
		try {
			// An empty tree just waits for the next poll.
			if (tree.getItemCount() == 0) {
				return;
			}

			TreeItem rootItem = tree.getItem(0);

			// Expand root launch node
			if (!rootItem.getExpanded()) {
				// The counter decides the method: attempts 1 and 2 call setExpanded, 3 simulates a
				// double-click, 4 and 5 call setExpanded, 6 double-clicks, and so on. Each attempt
				// ends this poll.
				gdbLaunchExpandAttempts++;

				if (gdbLaunchExpandAttempts % 3 == 0) {
					simulateDoubleClick(rootItem);
					return;
				} else {
					rootItem.setExpanded(true);
					return;
				}
			}

			// Reaching here means the root is expanded, so the expand counter restarts.
			gdbLaunchExpandAttempts = 0;

			// Check child nodes
			TreeItem[] children = rootItem.getItems();

			// Fewer than three children means the session tree is not populated yet. A refresh is
			// forced when monitoringCount is 1, 5, 9 and so on.
			if (children.length < 3) {
				monitoringCount++;

				if (monitoringCount % 4 == 1) {
					forceRefreshDebugView();
				}
				return;
			}

			// Find ELF file node
			TreeItem elfItem = findElfItem(children);
			// Selecting the ELF node happens on every pass; selectTreeItem skips items that are
			// already selected.
			if (elfItem != null) {
				selectTreeItem(tree, elfItem);

				// Expand ELF node to show thread
				if (!elfItem.getExpanded()) {
					// After five expand attempts on this node, monitoring gives up.
					if (elfExpandAttempts >= 5) {
						isMonitoring = false;
						elfExpandAttempts = 0;
						cancelMonitorJob();
						return;
					} else {
						elfExpandAttempts++;
						elfItem.setExpanded(true);

						// If expansion takes effect at once, threads are handled in this same
						// pass; otherwise the next poll continues.
						if (elfItem.getExpanded()) {
							processElfThreads(tree, elfItem);
						}
						return;
					}
				} else {
					processElfThreads(tree, elfItem);
					return;
				}
			} else {
				// Because the count is shared with the fewer-than-three branch, the fallback runs
				// on the poll where the combined count first exceeds 10.
				monitoringCount++;

				if (monitoringCount > 10) {
					processAvailableItems(rootItem, children);
					isMonitoring = false;
					cancelMonitorJob();
				}
			}

		} catch (Exception e) {
			LogManager.getInstance().logThrowable("GDLogTest",e);
		}
	}

	/**
	 * Process ELF threads
	 */
	private void processElfThreads(Tree tree, TreeItem elfItem) {
		TreeItem[] elfChildren = elfItem.getItems();

		// An ELF node with no children yet counts toward the same five-attempt limit as expansion.
		if (elfChildren.length == 0) {
			if (elfExpandAttempts >= 5) {
				isMonitoring = false;
				elfExpandAttempts = 0;
				cancelMonitorJob();
				return;
			} else {
				elfExpandAttempts++;
				return;
			}
		}

		// Find Thread or ThreadGroup node
		TreeItem threadItem = findThreadOrThreadGroupItem(elfChildren);

		// A thread that is found is selected only while its label reads as running; a suspended
		// thread is left unselected.
		if (threadItem != null) {
			String threadText = threadItem.getText();

			// 只处理运行状态的线程
			if (isThreadRunning(threadText)) {
				selectTreeItem(tree, threadItem);
				
			}
		} 

		// Processing completed
		elfExpandAttempts = 0;
		// One pass with children always ends monitoring, whether or not a running thread was
		// selected.
		isMonitoring = false;
		cancelMonitorJob();
	}

	/**
	 * Check if thread is running
	 */
	private boolean isThreadRunning(String threadText) {

		// Matches the English labels case-sensitively and the localized label after lowercasing.
		return threadText.contains("Running") || 
		       threadText.contains("User Request") || 
		       threadText.toLowerCase().contains("运行");
	}

	/**
	 * Find ELF file node
	 */
	private TreeItem findElfItem(TreeItem[] items) {
		for (TreeItem item : items) {
			String text = item.getText();
			// Returns the first child whose label ends with ".elf", compared case-sensitively.
			if (text.endsWith(".elf")) {
				return item;
			}

		}
		return null;
	}

	/**
	 * Find Thread or ThreadGroup node
	 */
	private TreeItem findThreadOrThreadGroupItem(TreeItem[] items) {
		// First find Thread items
		for (TreeItem item : items) {
			String text = item.getText();
			// A direct "Thread #" child takes priority over any thread group.
			if (text.startsWith("Thread #")) {
				return item;
			}
		}

		// Then find ThreadGroup
		for (TreeItem item : items) {
			String text = item.getText();
			if (text.contains("ThreadGroup")) {
				// The group is expanded so its children can be read. The first "Thread #" child is
				// returned, or the group itself if there is none.
				if (!item.getExpanded() && item.getItemCount() > 0) {
					item.setExpanded(true);
				}

				TreeItem[] groupChildren = item.getItems();
				for (TreeItem child : groupChildren) {
					String childText = child.getText();
					if (childText.startsWith("Thread #")) {
						return child;
					}
				}

				return item;
			}
		}

		return null;
	}

	/**
	 * 选择树节点
	 */

	private void selectTreeItem(Tree tree, TreeItem item) {
		// 首先检查是否已经选中了正确的节点
		boolean isAlreadySelected = false;
		// An item counts as already selected by identity or by equal label text. This avoids
		// firing selection again on every 300 ms poll.
		for (TreeItem selected : tree.getSelection()) {
			if (selected == item || 
				// 通过文本内容检查是否是同一个节点
				selected.getText().equals(item.getText())) {
				isAlreadySelected = true;
				break;
			}
		}

		// 如果已经选中了正确的节点，不重复操作
		if (isAlreadySelected) {
			return;
		}

		// 执行选择操作
		tree.setSelection(item);
		try {			
			// SWT does not send selection events for setSelection, so a synthetic Selection event
			// is fired to let the view's listeners react.
			Event event = new Event();
			event.widget = tree;
			event.item = item;
			event.type = SWT.Selection;

			tree.notifyListeners(SWT.Selection, event);

		} catch (Exception e) {
			LogManager.getInstance().logThrowable("GDLogTest",e);
		}
	}

	/**
	 * Force refresh debug view
	 */
	private void forceRefreshDebugView() {
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IViewPart debugView = page.findView("org.eclipse.debug.ui.DebugView");

			if (debugView == null) {
				return;
			}

			TreeViewer viewer = getTreeViewer(debugView);
			if (viewer == null) {
				return;
			}

			// Posted with asyncExec even though the caller is on the UI thread, so the refresh
			// runs after the current pass returns.
			Display.getDefault().asyncExec(() -> {
				viewer.refresh();
			});

		} catch (Exception e) {
			LogManager.getInstance().logThrowable("GDLogTest",e);
		}
	}

	/**
	 * Process available items - last resort
	 */
	private void processAvailableItems(TreeItem rootItem, TreeItem[] children) {
		// Look for ELF file
		for (TreeItem child : children) {
			// Fallback chain: first the first ".elf" child, selected with a Selection event. Next,
			// the first child with non-empty text lacking the listed substrings. Last, the first
			// child; the last two use setSelection only.
			String text = child.getText();
			if (text.endsWith(".elf")) {
				// getParent of the root item is the Tree itself.
				rootItem.getParent().setSelection(child);

				try {
					Event event = new Event();
					event.widget = rootItem.getParent();
					event.item = child;
					event.type = SWT.Selection;
					rootItem.getParent().notifyListeners(SWT.Selection, event);
				} catch (Exception e) {
					LogManager.getInstance().logThrowable("GDLogTest",e);
				}

				isMonitoring = false;
				cancelMonitorJob();
				return;
			}
		}

		// Select any non-tool item
		for (TreeItem child : children) {
			String text = child.getText();
			// Skips empty labels and labels containing "GD-Link", "Tools", a drive separator ":\"
			// or "/".
			if (!text.equals("") && !text.contains("GD-Link") && !text.contains("Tools") && !text.contains(":\\")
					&& !text.contains("/")) {
				rootItem.getParent().setSelection(child);

				isMonitoring = false;
				cancelMonitorJob();
				return;
			}
		}

		// Final fallback: select any available item
		if (children.length > 0) {
			// Reached only when no child passed either earlier test; monitoring ends here as well.
			rootItem.getParent().setSelection(children[0]);

			isMonitoring = false;
			cancelMonitorJob();
		}
	}

	/**
	 * Get TreeViewer
	 */
	private TreeViewer getTreeViewer(IViewPart view) {
		try {
			// Candidate private field names are tried in order. The first field whose value is a
			// TreeViewer wins; failures on one name are ignored.
			String[] viewerFields = { "fViewer", "viewer", "treeViewer", "fTreeViewer" };

			for (String fieldName : viewerFields) {
				try {
					Field field = findField(view.getClass(), fieldName);
					if (field != null) {
						// Needed because these fields are not public.
						field.setAccessible(true);
						Object viewerObj = field.get(view);

						if (viewerObj instanceof TreeViewer) {
							return (TreeViewer) viewerObj;
						}
					}
				} catch (Exception e) {
				}
			}

			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Find field in class hierarchy
	 */
	private Field findField(Class<?> clazz, String fieldName) {
		// Walks up the superclass chain, stopping before Object, and returns null when no class
		// declares the field.
		while (clazz != null && !clazz.equals(Object.class)) {
			try {
				return clazz.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				clazz = clazz.getSuperclass();
			}
		}
		return null;
	}

	/**
	 * Find Tree control
	 */
	private Tree findTree(IViewPart view) {
		try {
			Method getControlMethod = null;
			try {
				// getMethod finds only public methods, including inherited ones.
				getControlMethod = view.getClass().getMethod("getControl");
			} catch (Exception e) {
			}

			if (getControlMethod != null) {
				Object control = getControlMethod.invoke(view);
				if (control instanceof Tree) {
					return (Tree) control;
				}
				if (control instanceof Composite) {
					return findTreeInComposite((Composite) control);
				}
			}

			// Second fallback: the focused control, if it is a Tree.
			Control control = view.getSite().getShell().getDisplay().getFocusControl();
			if (control instanceof Tree) {
				return (Tree) control;
			}

			// Last fallback: the first Tree found depth-first anywhere in the workbench shell,
			// which need not belong to the Debug view.
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			return findTreeInComposite(shell);
		} catch (Exception e) {
			System.err.println("[自动选择ELF] 查找树控件时出错");
			LogManager.getInstance().logThrowable("GDLogTest",e);
			return null;
		}
	}

	/**
	 * Find Tree in composite
	 */
	private Tree findTreeInComposite(Composite composite) {
		if (composite == null || composite.isDisposed())
			return null;

		// Pre-order depth-first search; the first Tree child found at any depth is returned.
		for (Control child : composite.getChildren()) {
			if (child instanceof Tree) {
				return (Tree) child;
			}

			if (child instanceof Composite) {
				Tree tree = findTreeInComposite((Composite) child);
				if (tree != null)
					return tree;
			}
		}
		return null;
	}

	/**
	 * Simulate double-click - last resort for expansion
	 */
	private void simulateDoubleClick(TreeItem item) {
		try {
			Tree tree = item.getParent();

			// The item is selected, then MouseDoubleClick and DefaultSelection events are fired at
			// the tree.
			tree.setSelection(item);

			Event event = new Event();
			event.widget = tree;
			event.item = item;
			event.type = SWT.MouseDoubleClick;
			tree.notifyListeners(SWT.MouseDoubleClick, event);

			Event defaultEvent = new Event();
			defaultEvent.widget = tree;
			defaultEvent.item = item;
			defaultEvent.type = SWT.DefaultSelection;
			tree.notifyListeners(SWT.DefaultSelection, defaultEvent);

			// 500 ms later, the item is expanded directly if it is still alive and collapsed.
			Display.getDefault().timerExec(500, () -> {
				if (!item.isDisposed() && !item.getExpanded()) {
					item.setExpanded(true);
				}
			});

		} catch (Exception e) {
			System.err.println("[自动选择ELF] 模拟双击时出错");
			LogManager.getInstance().logThrowable("GDLogTest",e);
		}
	}

	/**
	 * 检查是否有正在运行的调试会话
	 */
	private boolean hasActiveDebugSession() {
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		ILaunch[] launches = launchManager.getLaunches();

		for (ILaunch launch : launches) {
			// Launches of any type count, not only GDB ones.
			if (!launch.isTerminated()) {
				return true;
			}
		}

		return false;
	}
	
	 /** 无阻塞延迟删除已结束的 launch */
    private void removeLater(ILaunch launch) {
        if (launch == null) return;
        // Set.add returns false for a launch already queued, so each launch has at most one
        // pending removal job.
        if (!pendingRemove.add(launch)) return; // 已排队
        Job job = new Job("Remove launch") {
            @Override protected IStatus run(IProgressMonitor monitor) {
                try {
                    if (launch.isTerminated()) {
                        // Rechecked when the job runs; only launches still terminated are removed.
                        DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);
                    }
                } finally {
                    // Cleared even if removal throws, so the launch can be queued again later.
                    pendingRemove.remove(launch);
                }
                return Status.OK_STATUS;
            }
        };
        job.setSystem(true);
        // The job runs 800 ms later.
        job.schedule(800); // 延后 0.8s 再删
    }
}
