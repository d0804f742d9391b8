/*
 * Stand-in for Eclipse CDT's managed-build builder (no compiler here): building a configuration
 * writes its output into the configuration's build folder, unless, as with make, that output is
 * newer than every other file of the project; cleaning empties that folder.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class CdtBuilder extends IncrementalProjectBuilder {

	public static final String ID = "org.eclipse.cdt.managedbuilder.core.genmakebuilder";
	/** Build argument naming the configuration to build; the default configuration otherwise. */
	public static final String CONFIGURATION = "configuration";

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		if (kind == CLEAN_BUILD) {
			clean(args, monitor);
			return null;
		}
		Configuration configuration = configuration(args);
		if (configuration != null) {
			IFolder folder = createFolder(configuration);
			IFile output = folder.getFile(getProject().getName() + ".elf");
			if (output.exists() && upToDate(configuration.getModel(), output)) {
				return null;
			}
			// Writes a line of text instead of a linked program, while CDT runs the generated
			// makefiles with the tool chain's compiler and linker.
			byte[] content = ("built " + configuration.getName() + " " + System.nanoTime() + "\n")
					.getBytes(StandardCharsets.UTF_8);
			if (output.exists()) {
				output.setContents(new ByteArrayInputStream(content), IResource.FORCE, monitor);
			} else {
				output.create(new ByteArrayInputStream(content), IResource.FORCE, monitor);
			}
		}
		return null;
	}

	@Override
	protected void clean(IProgressMonitor monitor) throws CoreException {
		clean(null, monitor);
	}

	private void clean(Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		Configuration configuration = configuration(args);
		if (configuration != null) {
			IFolder folder = getProject().getFolder(configuration.getBuildFolder());
			if (folder.exists()) {
				for (IResource member : folder.members()) {
					member.delete(IResource.FORCE, monitor);
				}
			}
		}
	}

	/**
	 * Any project file outside the build folders whose timestamp is at least the output's counts
	 * as a change, unlike make, which compares the output only with its own dependencies.
	 */
	private boolean upToDate(CProjectFile model, IFile output) throws CoreException {
		long built = output.getLocalTimeStamp();
		List<IPath> buildFolders = new ArrayList<>();
		for (IConfiguration configuration : model.getConfigurations()) {
			buildFolders.add(getProject().getFolder(((Configuration) configuration).getBuildFolder()).getFullPath());
		}
		boolean[] newer = { false };
		getProject().accept(resource -> {
			if (resource.getType() == IResource.FILE && resource.getLocalTimeStamp() >= built) {
				newer[0] = true;
			}
			return !newer[0] && !buildFolders.contains(resource.getFullPath());
		});
		return !newer[0];
	}

	private Configuration configuration(Map<String, String> args) {
		CProjectFile model = CProjectFile.of(getProject());
		if (model == null) {
			return null;
		}
		String name = args == null ? null : args.get(CONFIGURATION);
		IConfiguration configuration = name != null ? model.findByName(name) : model.getDefaultConfiguration();
		return (Configuration) configuration;
	}

	private IFolder createFolder(Configuration configuration) throws CoreException {
		IFolder folder = getProject().getFolder(configuration.getBuildFolder());
		if (!folder.exists()) {
			IResource parent = folder.getParent();
			if (parent instanceof IFolder && !parent.exists()) {
				((IFolder) parent).create(true, true, null);
			}
			folder.create(true, true, null);
		}
		return folder;
	}
}
