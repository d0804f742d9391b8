/*
 * Opens the CDT Disassembly view each time a debug-mode launch is added, once the Debug
 * perspective is showing. register() subscribes the object to the launch manager. On each launch,
 * work moves to the UI thread, where the view opens at once if the active page already shows the
 * Debug perspective. Otherwise the waiting flag is set and a perspective listener is attached to
 * the window. When that perspective activates, the listener opens the view after a 300 ms delay
 * and then detaches itself. The flag, the listener and its window are state shared between
 * launches.
 */
package com.cyralix.ui.listener;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class AutoDisassemblyOpener implements ILaunchListener {

    private static final String DISASSEMBLY_VIEW_ID = "org.eclipse.cdt.dsf.debug.ui.disassembly.view";
    private static final String DEBUG_PERSPECTIVE_ID = "org.eclipse.debug.ui.DebugPerspective";
    
    // 跟踪是否在等待调试透视图
    private volatile boolean waitingForDebugPerspective = false;
    private IPerspectiveListener perspectiveListener;
    private IWorkbenchWindow perspectiveListenerWindow;

    /**
     * Without this call launchAdded is never invoked and nothing opens.
     */
    public void register() {
        DebugPlugin.getDefault().getLaunchManager().addLaunchListener(this);
    }

    @Override
    public void launchAdded(ILaunch launch) {
        // Run, profile and other launch modes are ignored.
        if ("debug".equals(launch.getLaunchMode())) {
            Display display = PlatformUI.getWorkbench().getDisplay();
            // Workbench and page calls are made on the UI thread through asyncExec.
            display.asyncExec(() -> {
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                if (window == null) {
                    return;
                }
                IWorkbenchPage page = window.getActivePage();
                if (page == null) {
                    return;
                }
                
                // 检查当前是否已经是调试透视图
                IPerspectiveDescriptor currentPerspective = page.getPerspective();
                if (currentPerspective != null && DEBUG_PERSPECTIVE_ID.equals(currentPerspective.getId())) {
                    // 已经是调试透视图，直接打开Disassembly View
                    openDisassemblyView();
                } else {
                    // 还不是调试透视图，等待切换完成
                    waitingForDebugPerspective = true;
                    addPerspectiveListener(window);
                }
            });
        }
    }

    /**
     * 添加透视图监听器
     */
    private void addPerspectiveListener(IWorkbenchWindow window) {
        // 如果已有监听器，先移除
        if (perspectiveListener != null) {
            // Repeated launches replace the listener rather than stacking a second one. The old
            // listener is removed from the window it was added to.
            perspectiveListenerWindow.removePerspectiveListener(perspectiveListener);
        }
        
        perspectiveListener = new IPerspectiveListener() {
            @Override
            public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
                if (waitingForDebugPerspective && 
                    DEBUG_PERSPECTIVE_ID.equals(perspective.getId())) {
                    // 调试透视图已激活，延迟一点打开View确保布局完成
                    waitingForDebugPerspective = false;
                    // timerExec runs the open on the UI thread 300 ms later.
                    Display.getDefault().timerExec(300, () -> {
                        openDisassemblyView();
                        // 清理监听器
                        window.removePerspectiveListener(this);
                        perspectiveListener = null;
                    });
                }
            }
            
            @Override
            public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
                // 不需要处理
            }
        };
        
        perspectiveListenerWindow = window;
        window.addPerspectiveListener(perspectiveListener);
    }

    /**
     * 打开Disassembly View
     */
    private void openDisassemblyView() {
        try {
            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            if (page != null) {
                // Checking for an existing view means repeated launches do not create a second
                // instance; a missing active window or a failing showView ends up in the catch
                // below.
                IViewPart existingView = page.findView(DISASSEMBLY_VIEW_ID);
                if (existingView == null) {
                    page.showView(DISASSEMBLY_VIEW_ID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void launchChanged(ILaunch launch) {
        // 不需要处理
    }

    @Override
    public void launchRemoved(ILaunch launch) {
        // 不需要处理
    }
}
