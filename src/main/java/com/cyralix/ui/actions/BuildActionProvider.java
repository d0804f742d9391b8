/*
 * Adds Build and Clean Project entries to the build group of a Common Navigator context menu. init
 * keeps the view's shell, and fillContextMenu builds fresh incremental-build and clean BuildAction
 * instances on each fill, gives them that shell through a provider, hands them the current
 * selection and appends them to "group.build". selectionToProjects flattens the selection into
 * projects, expanding working sets into their elements and adapting other items to IProject.
 */
package com.cyralix.ui.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.actions.BuildAction;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

/**
 * @see BuildAction
 */
@SuppressWarnings("restriction")
public class BuildActionProvider extends CommonActionProvider {

	/** The action */
	private BuildAction buildAction;
	private BuildAction cleanAction;

	private Shell shell;

	@Override
	public void init(ICommonActionExtensionSite site) {
		super.init(site);
		// init must run before fillContextMenu, because the shell provider built there returns
		// this field.
		shell = site.getViewSite().getShell();
	}

	@Override
	public void fillContextMenu(IMenuManager menu) {

		/* get the shell provider */

		IShellProvider shellProvider = new IShellProvider() {

			@Override
			public Shell getShell() {
				return shell;
			}
		};

		// The standard build command id lets the menu entry show that command's key binding.
		this.buildAction = new BuildAction(shellProvider, IncrementalProjectBuilder.INCREMENTAL_BUILD);
		this.buildAction.setActionDefinitionId("org.eclipse.ui.project.buildProject");

		this.cleanAction = new BuildAction(shellProvider, IncrementalProjectBuilder.CLEAN_BUILD);
		this.cleanAction.setText("Clean Project");

		boolean projectsSelected = true;

		// The cast expects a structured selection; any other selection type throws
		// ClassCastException here.
		IStructuredSelection sel = (IStructuredSelection) getContext().getSelection();
		for (IProject project : selectionToProjects(sel)) {
			if (project == null) {
				projectsSelected = false;
				break;
			}
		}

		//		Here check and add the menu
		if (projectsSelected) {
			// selectionChanged lets each action take its target projects and enablement from the
			// selection before it is shown.
			this.buildAction.selectionChanged(sel);
			menu.appendToGroup("group.build", buildAction);

			this.cleanAction.selectionChanged(sel);
			menu.appendToGroup("group.build", cleanAction);
		}
	}

	// Need this in case the context menu is called on a IResource
	// or IWorkingSet instead of a IProject

	private static List<IProject> selectionToProjects(IStructuredSelection s) {
		// A null selection yields an empty list.
		if (s == null) {
			return Collections.emptyList();
		}
		List<IProject> resources = new ArrayList<IProject>();
		for (Iterator<?> it = s.iterator(); it.hasNext();) {
			Object next = it.next();
			// Each element of a working set is adapted on its own, and elements with no IProject
			// adapter are skipped.
			if (next instanceof IWorkingSet) {
				IWorkingSet set = (IWorkingSet) next;
				for (IAdaptable element : set.getElements()) {
					IProject resource = element.getAdapter(IProject.class);
					if (resource != null) {
						resources.add(resource);
					}
				}
			} else if (next instanceof IAdaptable) {
				IProject resource = ((IAdaptable) next).getAdapter(IProject.class);
				if (resource != null) {
					resources.add(resource);
				}
			}
		}
		return resources;
	}
}
