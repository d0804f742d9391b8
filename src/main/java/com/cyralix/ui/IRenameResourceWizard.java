package com.cyralix.ui;

import org.eclipse.core.resources.IResource;
import org.eclipse.ltk.ui.refactoring.resource.RenameResourceWizard;

/**
 * The platform's rename-resource wizard, which records the new name the user entered when it
 * finishes, so that the project's .gdc file can follow a project rename.
 */
public class IRenameResourceWizard extends RenameResourceWizard {

	private static String newProjectName;

	public IRenameResourceWizard(IResource resource) {
		super(resource);
		newProjectName = resource.getName();
	}

	@Override
	public boolean performFinish() {
		boolean finished = super.performFinish();
		if (finished) {
			newProjectName = getProcessor().getNewResourceName();
		}
		return finished;
	}

	/** The new name entered in the last wizard; the resource's own name when it was cancelled. */
	public static String getNewProjectName() {
		return newProjectName;
	}
}
