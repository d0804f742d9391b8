/*
 * Command handler that runs a clean build of the selected resource's project in a background
 * workspace job and holds the static ExecuteFlag true while that build runs.
 */
package com.cyralix.ui;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Cleans only the active configuration of the selected project. ExecuteFlag is set while the
 * clean runs, so BuildChangeListener chains no sibling configuration.
 */
public class CleanActiveConfigurationHandler extends AbstractHandler {

	public static boolean ExecuteFlag = false;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (!(selection instanceof IStructuredSelection)) {
			return null;
		}
		// Only the first selected element counts; a selection that is not structured, or whose
		// first element does not adapt to a resource, does nothing.
		IResource resource = Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IResource.class);
		if (resource == null) {
			return null;
		}
		IProject project = resource.getProject();
		WorkspaceJob job = new WorkspaceJob("Clean active configuration of " + project.getName()) {
			@Override
			public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
				ExecuteFlag = true;
				try {
					project.build(IncrementalProjectBuilder.CLEAN_BUILD, monitor);
				} finally {
					// The finally resets the flag even when the build throws, so a failed clean
					// does not leave it set for later builds.
					ExecuteFlag = false;
				}
				return Status.OK_STATUS;
			}
		};
		// The workspace build rule keeps the job from running at the same time as other jobs that
		// hold that rule.
		job.setRule(ResourcesPlugin.getWorkspace().getRuleFactory().buildRule());
		job.schedule();
		return null;
	}
}
