/*
 * Stand-in for the configuration tool's template store (see GdcConfiguration): the open
 * configuration is stored as the project's template, .settings/gdconfig.template.
 */
package com.cyralix.gdconfig.ui.access;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class SerializeAccess_Template {

	public static void SerializeSave(IProject project) {
		IFile gdc = GdcConfiguration.currentFile();
		if (gdc == null || !project.exists()) {
			return;
		}
		try {
			IFolder settings = project.getFolder(".settings");
			if (!settings.exists()) {
				settings.create(true, true, null);
			}
			IFile template = settings.getFile("gdconfig.template");
			byte[] content = gdc.getContents(true).readAllBytes();
			if (template.exists()) {
				template.setContents(new ByteArrayInputStream(content), IResource.FORCE, null);
			} else {
				template.create(new ByteArrayInputStream(content), true, null);
			}
		} catch (CoreException | java.io.IOException e) {
			throw new IllegalStateException("cannot store the configuration template", e);
		}
	}
}
