/*
 * Creates and adjusts Eclipse workspace projects for an import. createProject makes and opens a
 * project and can repoint it at an existing directory. linkResources rewrites the linkedResources
 * section of its .project file, and updateIncludePath splices include entries built by
 * getIncludeNode into its .cproject text. Both file edits go straight to disk rather than through
 * the IProject API, so refreshProject brings the workspace back in step afterwards. Each public
 * method that touches a project looks it up by name and prints and swallows any exception, so
 * failures give the caller no signal.
 */
package com.cyralix.ui.tool;

import com.cyralix.ui.CProjectXml;
import com.cyralix.ui.baseinfo.FilesStruct;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class ProjectCreator {

	/**
	 * Element names used in the .project XML when link entries are rebuilt.
	 */
	private final String LINKEDRESOURCES 	= "linkedResources";
	private final String NODE_LINK 			= "link";
	private final String NODE_NAME 			= "name";
	private final String NODE_TYPE 			= "type";
	private final String NODE_URI 			= "locationURI";
	
	/**
	 * Does nothing when the name already exists, so an existing project is neither moved nor
	 * refreshed. A null projectLocation keeps the default location under the workspace root.
	 */
	public void createProject(String projectName, IPath projectLocation) {
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			if (!project.exists()) {
				project.create(null);
				// The project is opened before getDescription below, which needs an open project.
				project.open(null);
				if(projectLocation != null) {
					//Move project to the desired location

					IProjectDescription desc = project.getDescription();
					desc.setLocation(projectLocation);
					// SHALLOW changes only the location recorded for the project without copying
					// files, so whatever already lies at projectLocation becomes its content. FORCE
					// tolerates resources out of sync with the file system.
					project.move(desc, IResource.SHALLOW | IResource.FORCE, null);
				}
				// 刷新项目以确保所有文件都已加载
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void refreshProject(String projectName) {
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			if (project.exists()) {
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void linkResources(String projectName, List<FilesStruct> virtualFolders, List<FilesStruct> linkedFiles) {
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			if (project.exists()) {
				// The .project file is read from the project's file-system location, which is the
				// moved location when createProject was given one.
				File projectFile = new File(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName).getLocation().toFile(), ".project");
				Document document = parseXML(projectFile);
				Element linkedResourcesElement = document.getRootElement().element(LINKEDRESOURCES);
				// Removing and re-adding the section drops every earlier link. The section then
				// ends up as the last child of the root element.
				if(linkedResourcesElement == null) {
					linkedResourcesElement = document.getRootElement().addElement(LINKEDRESOURCES);
				}
				else {
					// 删除节点，并重新创建
					linkedResourcesElement.getParent().remove(linkedResourcesElement);
					linkedResourcesElement = document.getRootElement().addElement(LINKEDRESOURCES);
				}
				// Virtual folders are written first and linked files second, each in list order.
				// Each FilesStruct supplies the name, type and locationURI from its file name,
				// file type and file path.
				for(FilesStruct virFolder : virtualFolders) {
					Element linkElement = linkedResourcesElement.addElement(NODE_LINK);
					linkElement.addElement(NODE_NAME).setText(virFolder.getFileName());
					linkElement.addElement(NODE_TYPE).setText(virFolder.getFileType());
					linkElement.addElement(NODE_URI).setText(virFolder.getFilePath());
				}
				for(FilesStruct linkFile : linkedFiles) {
					Element linkElement = linkedResourcesElement.addElement(NODE_LINK);
					linkElement.addElement(NODE_NAME).setText(linkFile.getFileName());
					linkElement.addElement(NODE_TYPE).setText(linkFile.getFileType());
					linkElement.addElement(NODE_URI).setText(linkFile.getFilePath());
				}
				// Pretty printing reformats the whole .project file, not just the links section.
				saveXML(document, projectFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Document parseXML(File file) throws DocumentException {
		SAXReader reader = new SAXReader();
		return reader.read(file);
	}

	private void saveXML(Document document, File file) throws IOException {
	    // The output is written as UTF-8, whatever the platform default encoding is.
	    try (Writer fileWriter = new FileWriter(file, StandardCharsets.UTF_8)) {
	        OutputFormat format = OutputFormat.createPrettyPrint();
	        XMLWriter xmlWriter = new XMLWriter(fileWriter, format);
	        xmlWriter.write(document);
	        xmlWriter.close();
	    }
	}
	
	/**
	 * Replaces every occurrence of the exact empty include placeholder with include. If the
	 * .cproject holds no such placeholder, the file is rewritten unchanged. A read failure comes
	 * out of readCProjectFile as UncheckedIOException and lands in the catch here, so nothing is
	 * written.
	 */
	public void updateIncludePath(String projectName, String include) {
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			if (project.exists()) {
				File projectFile = new File(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName).getLocation().toFile(), ".cproject");
				String filePath = projectFile.getPath();
				String cprojectContent = readCProjectFile(filePath);
				String modifiedContent = cprojectContent.replace("<listOptionValue builtIn=\"false\" value=\"&quot;&quot;\"/>", include);
				writeCProjectFile(filePath, modifiedContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String readCProjectFile(String filePath) {
	    StringBuilder content = new StringBuilder();
	    try (BufferedReader reader = new BufferedReader(new FileReader(filePath, StandardCharsets.UTF_8))) {
	        String line;
	        while ((line = reader.readLine()) != null) {
	            // Every line gets System.lineSeparator, so the rewrite converts the file's line
	            // endings to the platform's, for example LF to CRLF on Windows.
	            content.append(line).append(System.lineSeparator());
	        }
	    } catch (IOException e) {
	        // nothing is written back from a file that could not be read whole
	        throw new UncheckedIOException(e);
	    }
	    return content.toString();
	}

	private void writeCProjectFile(String filePath, String content) {
	    // FileWriter truncates the file before writing, so content must be the complete file text.
	    try (BufferedWriter writer = new BufferedWriter(new FileWriter(filePath, StandardCharsets.UTF_8))) {
	        writer.write(content);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Backslashes become forward slashes, the path is escaped for the attribute, and each element
	 * ends in a carriage return. Example:
	 * C:\a\inc becomes <listOptionValue builtIn="false" value="&quot;C:/a/inc&quot;"/>. An empty
	 * list gives "", which makes updateIncludePath delete the placeholder entry.
	 */
	public String getIncludeNode(List<String> lstInclude) {
		String strRet = "";
		for(String filePath : lstInclude) {
			String include = "&quot;"+CProjectXml.escapeAttribute(filePath)+"&quot;";
			// Backslashes are replaced after escaping and before the element is built, so the
			// forward slashes end up inside the value attribute.
			include = include.replace("\\", "/");
			String value = "<listOptionValue builtIn=\"false\" value=\""+include+"\"/>"+"\r";
			strRet += value;
		}
		return strRet;
	}
	
}
