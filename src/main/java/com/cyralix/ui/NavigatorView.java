/*
 * Extends the common navigator so that constructing the view refreshes the workbench help menu and
 * hides several other views in the active page, matched by their displayed titles; double-click
 * handling is passed straight to the superclass.
 */
package com.cyralix.ui;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.navigator.CommonNavigator;

public class NavigatorView extends CommonNavigator {
	
	public  NavigatorView() {	
		menuCustomer();
	}
	
	
	@Override
	protected void handleDoubleClick(final DoubleClickEvent anEvent) {
		super.handleDoubleClick(anEvent);
	}
	
	
	// 自定义关闭view及menu
	public void menuCustomer() {
		// The cast to the internal WorkbenchWindow gives access to the window's menu manager; the
		// help menu lookup may find nothing, hence the null check.
		WorkbenchWindow win = (WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		MenuManager manager = win.getMenuManager();
		IMenuManager menuManager = manager.findMenuUsingPath("help");
		if(menuManager != null) {
			menuManager.update(true);
		}

		//关闭指定的viewPart
		ResourcesPlugin.getWorkspace();
		IViewReference[] views = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.getViewReferences();
		for (int i = 0; i < views.length; i++) {
			String str = views[i].getTitle();
			// Titles are compared exactly and case-sensitively, so a view whose displayed title
			// differs in any way stays open.
			if (str.equals("Project Explorer") 
					|| str.equals("Connections") 
					|| str.equals("Error Log")
					|| str.equals("Build Targets")
					|| str.equals("Outline")
					) {
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().hideView(views[i]);
			}
		}
	}
}
