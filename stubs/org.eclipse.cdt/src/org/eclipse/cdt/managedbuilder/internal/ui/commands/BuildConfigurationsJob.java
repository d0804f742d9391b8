/* Stand-in for Eclipse CDT: a job that builds or cleans the given configurations through the project's builder. */
package org.eclipse.cdt.managedbuilder.internal.ui.commands;

import java.util.Map;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.internal.core.CdtBuilder;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class BuildConfigurationsJob extends Job {

	private final ICConfigurationDescription[] configurations;
	private final int cleanKind;
	private final int buildKind;

	public BuildConfigurationsJob(ICConfigurationDescription[] configurations, int cleanKind, int buildKind) {
		super("Building configurations");
		this.configurations = configurations;
		this.cleanKind = cleanKind;
		this.buildKind = buildKind;
		setRule(ResourcesPlugin.getWorkspace().getRuleFactory().buildRule());
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			for (ICConfigurationDescription configuration : configurations) {
				// Each description must be this stub's own Configuration model, or the cast throws
				// ClassCastException; CDT instead looks up the build configuration that belongs to
				// any description it is given.
				IProject project = ((Configuration) configuration).getModel().getProject();
				Map<String, String> args = Map.of(CdtBuilder.CONFIGURATION, configuration.getName());
				if (cleanKind != 0) {
					project.build(cleanKind, CdtBuilder.ID, args, monitor);
				}
				if (buildKind != 0) {
					project.build(buildKind, CdtBuilder.ID, args, monitor);
				}
			}
			return Status.OK_STATUS;
		} catch (CoreException e) {
			return e.getStatus();
		}
	}
}
