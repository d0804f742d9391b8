/*
 * Creates C projects for the UI tests: cproject assembles .cproject XML from configuration
 * entries, create makes a fresh open project holding that file with the C nature and one builder,
 * and read returns a workspace file's current content from disk.
 */
package com.cyralix.ui.tests;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/** C projects made by the tests: the C nature, the managed-build builder and a given .cproject. */
public final class TestProjects {

	private TestProjects() {
	}

	/** A .cproject with one cconfiguration per {id, name, parent, toolChain content} entry. */
	public static String cproject(String[]... configurations) {
		// Each entry needs at least four elements, or the indexing throws; the strings go into the
		// XML unescaped, so they must already be valid there. With no entries the settings module
		// is left empty.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n"
				+ "<?fileVersion 4.0.0?><cproject storage_type_id=\"org.eclipse.cdt.core.XmlProjectDescriptionStorage\">\n"
				+ "<storageModule moduleId=\"org.eclipse.cdt.core.settings\">\n");
		for (String[] c : configurations) {
			// c[0] is the id of the cconfiguration, its settings module and its configuration, and
			// the stem of the other ids: for "cfg.debug" the folderInfo id is "cfg.debug." and the
			// toolChain id "tc.cfg.debug". c[3] goes inside toolChain as raw XML.
			xml.append("<cconfiguration id=\"").append(c[0]).append("\">\n")
					.append("<storageModule buildSystemId=\"org.eclipse.cdt.managedbuilder.core.configurationDataProvider\" id=\"")
					.append(c[0]).append("\" moduleId=\"org.eclipse.cdt.core.settings\" name=\"").append(c[1]).append("\"/>\n")
					.append("<storageModule moduleId=\"cdtBuildSystem\" version=\"4.0.0\">\n")
					.append("<configuration id=\"").append(c[0]).append("\" name=\"").append(c[1])
					.append("\" parent=\"").append(c[2]).append("\">\n")
					.append("<folderInfo id=\"").append(c[0]).append(".\" name=\"/\" resourcePath=\"\">\n")
					.append("<toolChain id=\"tc.").append(c[0]).append("\" superClass=\"tc\">\n").append(c[3])
					.append("</toolChain>\n</folderInfo>\n</configuration>\n</storageModule>\n</cconfiguration>\n");
		}
		return xml.append("</storageModule>\n</cproject>\n").toString();
	}

	/** Creates (anew) an open C project holding the given .cproject, in one workspace change. */
	public static IProject create(String name, String cproject) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// Inside IWorkspace.run the steps are batched, so resource listeners get one notification
		// after the runnable ends rather than one per step.
		ResourcesPlugin.getWorkspace().run(monitor -> {
			if (project.exists()) {
				project.delete(true, true, null);
			}
			project.create(null);
			project.open(null);
			// The .cproject is written before the nature and builder are set, so it already exists
			// when the description change is applied.
			project.getFile(".cproject").create(
					new ByteArrayInputStream(cproject.getBytes(StandardCharsets.UTF_8)), true, null);
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
			ICommand builder = description.newCommand();
			builder.setBuilderName("org.eclipse.cdt.managedbuilder.core.genmakebuilder");
			builder.setBuilding(IncrementalProjectBuilder.AUTO_BUILD, false); // as CDT projects have it
			description.setBuildSpec(new ICommand[] { builder });
			project.setDescription(description, null);
		}, null);
		return project;
	}

	public static String read(IFile file) throws Exception {
		// The refresh brings the workspace's view of the file in step with the disk; the content
		// itself is read straight from the file system.
		file.refreshLocal(IResource.DEPTH_ZERO, null);
		return Files.readString(file.getLocation().toFile().toPath());
	}
}
