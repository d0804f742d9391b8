package com.cyralix.codegenerate.projectmigrate;

import com.cyralix.venustool.GeneralPathUtil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Lays the GD project template (ProjectTemplate/ in the resource folder: a .project with the C
 * nature and the managed builder, a .cproject whose ${cconfiguration} placeholder receives the
 * configurations) into a project folder and puts the project name into it.
 */
public class GenerateProjectFile {

	private static final String NAME_PLACEHOLDER = "${projectName}";

	private final Path projFolder;
	private final String projectName;

	public GenerateProjectFile(String projFolder, String projectName) {
		this.projFolder = Paths.get(projFolder);
		this.projectName = projectName;
	}

	public void CopyProjectFolder() {
		Path template = Paths.get(GeneralPathUtil.ResourcePath, "ProjectTemplate");
		try (Stream<Path> files = Files.walk(template)) {
			for (Path source : (Iterable<Path>) files::iterator) {
				Path target = projFolder.resolve(template.relativize(source).toString());
				if (Files.isDirectory(source)) {
					Files.createDirectories(target);
				} else {
					Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException("cannot copy the project template", e);
		}
	}

	public void UpdateProjectFile() {
		putProjectName(".project");
	}

	public void UpdateCProjectFile() {
		putProjectName(".cproject");
	}

	private void putProjectName(String fileName) {
		Path file = projFolder.resolve(fileName);
		try {
			String content = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
			Files.write(file, content.replace(NAME_PLACEHOLDER, projectName).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException("cannot write " + file, e);
		}
	}
}
