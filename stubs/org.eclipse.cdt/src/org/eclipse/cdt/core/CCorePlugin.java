/* Stand-in for Eclipse CDT: project descriptions read from and stored into .cproject. */
package org.eclipse.cdt.core;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.internal.core.CProjectFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class CCorePlugin {

	private static final CCorePlugin instance = new CCorePlugin();

	public static CCorePlugin getDefault() {
		return instance;
	}

	public ICProjectDescription getProjectDescription(IProject project) {
		return getProjectDescription(project, false);
	}

	/**
	 * The write flag is ignored in this stub, which returns the same shared model either way,
	 * unlike CDT, which gives a writable copy when it is true.
	 */
	public ICProjectDescription getProjectDescription(IProject project, boolean write) {
		CProjectFile model = CProjectFile.of(project);
		return model != null ? model.getDescription() : null;
	}

	/**
	 * Ignores the description argument and saves the cached model as it stands, unlike CDT, which
	 * applies the description it is given.
	 */
	public void setProjectDescription(IProject project, ICProjectDescription description) throws CoreException {
		CProjectFile model = CProjectFile.of(project);
		if (model != null) {
			model.save();
		}
	}
}
