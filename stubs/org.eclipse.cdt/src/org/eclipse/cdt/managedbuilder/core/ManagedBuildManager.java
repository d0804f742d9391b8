/* Stand-in for Eclipse CDT: entry point to the managed build model kept in .cproject. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.internal.core.CProjectFile;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;

public class ManagedBuildManager {

	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		return resource == null ? null : CProjectFile.of(resource.getProject());
	}

	/** The configuration behind a configuration description; here one model serves both. */
	public static IConfiguration getConfigurationForDescription(ICConfigurationDescription description) {
		return (IConfiguration) description;
	}

	/**
	 * Ignores config and holder and changes the given option in place, while CDT may instead
	 * create and return a new option in the holder.
	 */
	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, String value) {
		((Option) option).setValue(value);
		return option;
	}

	public static IOption setOption(IConfiguration config, IHoldsOptions holder, IOption option, String[] value)
			throws BuildException {
		((Option) option).setListValue(value);
		return option;
	}

	public static boolean saveBuildInfo(IProject project, boolean force) {
		CProjectFile model = CProjectFile.of(project);
		if (model == null) {
			return false;
		}
		model.save();
		return true;
	}
}
