/*
 * Stand-in for Eclipse CDT (not served by any registry reachable here): the build model of one
 * project, read from and written back to its .cproject file in CDT's own XML layout.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CProjectFile implements IManagedBuildInfo, IManagedProject {

	private static final Map<String, CProjectFile> CACHE = new HashMap<>();

	private final IProject project;
	private final File file;
	private final long stamp;
	private final Document document;
	private final List<Configuration> configurations = new ArrayList<>();
	private String defaultConfiguration;

	/** The model of the project's .cproject, read again when the file changed on disk; null without one. */
	public static synchronized CProjectFile of(IProject project) {
		if (project == null || project.getLocation() == null) {
			return null;
		}
		File file = project.getLocation().append(".cproject").toFile();
		if (!file.isFile()) {
			CACHE.remove(project.getName());
			return null;
		}
		CProjectFile model = CACHE.get(project.getName());
		if (model == null || !model.file.equals(file) || model.stamp != file.lastModified()) {
			String previousDefault = model != null ? model.defaultConfiguration : null;
			try {
				model = new CProjectFile(project, file);
			} catch (Exception e) {
				return null;
			}
			if (previousDefault != null && model.findByName(previousDefault) != null) {
				model.defaultConfiguration = previousDefault;
			}
			CACHE.put(project.getName(), model);
		}
		return model;
	}

	private CProjectFile(IProject project, File file) throws Exception {
		this.project = project;
		this.file = file;
		this.stamp = file.lastModified();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// a deferred DOM builds its nodes on first read, which is unsafe when the upgrade job and
		// another thread read one cached model at once
		factory.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
		this.document = factory.newDocumentBuilder().parse(file);
		for (Element cconfiguration : descendants(document.getDocumentElement(), "cconfiguration")) {
			for (Element configuration : descendants(cconfiguration, "configuration")) {
				configurations.add(new Configuration(this, cconfiguration, configuration));
			}
		}
		if (!configurations.isEmpty()) {
			defaultConfiguration = configurations.get(0).getName();
		}
	}

	static List<Element> descendants(Element parent, String tag) {
		List<Element> result = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				if (tag.equals(n.getNodeName())) {
					result.add((Element) n);
				} else {
					result.addAll(descendants((Element) n, tag));
				}
			}
		}
		return result;
	}

	public IProject getProject() {
		return project;
	}

	/** Writes the model back into .cproject and lets the workspace see the change. */
	public synchronized void save() {
		// written beside and moved over, so a reader never sees a half-written file
		File temp = new File(file.getParentFile(), ".cproject.tmp");
		try {
			try (OutputStream out = new FileOutputStream(temp)) {
				javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.transform(new DOMSource(document), new StreamResult(out));
			}
			Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (Exception e) {
			throw new IllegalStateException("cannot write " + file, e);
		}
		synchronized (CProjectFile.class) {
			CACHE.remove(project.getName());
			CProjectFile reread = of(project);
			if (reread != null) {
				reread.defaultConfiguration = defaultConfiguration;
			}
		}
		try {
			project.getFile(".cproject").refreshLocal(IResource.DEPTH_ZERO, null);
		} catch (Exception e) {
			// the workspace is locked now; it sees the file at its next refresh
		}
	}

	Configuration findByName(String name) {
		for (Configuration c : configurations) {
			if (c.getName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	// IManagedBuildInfo

	@Override
	public IManagedProject getManagedProject() {
		return this;
	}

	@Override
	public IConfiguration getDefaultConfiguration() {
		Configuration c = findByName(defaultConfiguration);
		return c != null ? c : (configurations.isEmpty() ? null : configurations.get(0));
	}

	@Override
	public boolean setDefaultConfiguration(String configName) {
		if (findByName(configName) == null) {
			return false;
		}
		defaultConfiguration = configName;
		return true;
	}

	// IManagedProject

	@Override
	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[0]);
	}

	@Override
	public IConfiguration getConfiguration(String id) {
		for (Configuration c : configurations) {
			if (c.getId().equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** The CDT project description over the same model. */
	public ICProjectDescription getDescription() {
		return () -> configurations.toArray(new ICConfigurationDescription[0]);
	}
}
