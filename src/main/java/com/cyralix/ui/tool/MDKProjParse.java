/*
 * Reads a .uvprojx project XML and turns each Target element into a TargetInfoStruct stored in
 * mapTarget under its TargetName, in document order. parseMDKProj is the entry point. It records
 * the project file's directory, reads the document, and walks Targets. For each Target it walks
 * the option block (device, nSecure, include paths, defines) and then the Groups with their files.
 * uvprojxDir must be set before any target is processed, because include paths are resolved
 * against it. getDefaultTargetName reads a separate .uvoptx file on its own and never touches
 * mapTarget, and nothing here clears mapTarget between parses.
 */
package com.cyralix.ui.tool;

import com.cyralix.ui.baseinfo.FilesStruct;
import com.cyralix.ui.baseinfo.GroupStruct;
import com.cyralix.ui.baseinfo.TargetInfoStruct;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class MDKProjParse {
	//节点名称
	private final String ELE_TARGETS 		= "Targets";
	private final String ELE_TARGET			= "Target";
	private final String ELE_TARGETNAME 	= "TargetName";
	
	private final String ELE_TARGETOPT		= "TargetOption";
	private final String ELE_TARGETCOMMONOPT= "TargetCommonOption";
	private final String ELE_DEVICE			= "Device";
	private final String ELE_TARGETARM 		= "TargetArmAds";
	private final String ELE_CADS 			= "Cads";
	private final String ELE_ARMADS 		= "ArmAdsMisc";
	private final String ELE_NSECURE		= "nSecure";
	private final String ELE_VARCTRLS 		= "VariousControls";
	private final String ELE_INCPATH 		= "IncludePath";
	private final String ELE_DEFINE			= "Define";
	
	private final String ELE_GROUPS 		= "Groups";
	private final String ELE_GROUP 			= "Group";
	private final String ELE_GROUPNAME 		= "GroupName";
	private final String ELE_FILES 			= "Files";
	private final String ELE_FILE			= "File";
	private final String ELE_FILENAME 		= "FileName";
	private final String ELE_FILETYPE		= "FileType";
	private final String ELE_FILEPATH 		= "FilePath";
	private final String ELE_FILEOPTION		= "FileOption";

	/**
	 * Keyed by TargetName, with LinkedHashMap keeping targets in file order. A repeated name
	 * replaces the earlier value but keeps its first position. For example, targets A, B, A leave
	 * keys A, B, where A holds the second A's data.
	 */
	private LinkedHashMap<String,TargetInfoStruct> mapTarget = new LinkedHashMap<String,TargetInfoStruct>();

	/**
	 * Set by processTargetsNode to true when Targets has one or more Target children and false
	 * when it has none. It is left unchanged when the document has no Targets element at all.
	 */
	private boolean isMultiple = false;
	/**
	 * Directory of the most recently parsed .uvprojx, used as the base for relative include paths.
	 */
	private File uvprojxDir;
	
	// 禁止解析外部实体和外部 DTD
	private static void disableExternalEntities(SAXReader reader) {
		// All three features are set in one try, so a SAXException from any setFeature is printed
		// and the calls after it are skipped. The caller still goes on to read with the reader as
		// configured so far.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A read failure or any exception during the walk is printed and swallowed, so the caller gets
	 * no signal. Targets added before the failure stay in mapTarget.
	 */
	public void parseMDKProj(String filePath) {
		SAXReader saxReader = new SAXReader();
		disableExternalEntities(saxReader);
		Document document = null;
		try {		
			File uvprojxFile = new File(filePath);
			// Assigned before reading because processTargetOption resolves include paths against
			// this directory.
			uvprojxDir = uvprojxFile.getParentFile();
			document = saxReader.read(uvprojxFile);
			Element rootElm = document.getRootElement();
			Element Targets = rootElm.element(ELE_TARGETS);
			processTargetsNode(Targets);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Clearing the tree leaves only the values already taken out through getText and
			// Paths.
			if(document!=null){
				document.clearContent();
				document = null;
			}
			saxReader = null;
		}
	}

	private void processTargetsNode(Element Node) {
		if (Node == null) {
			return;
		}
		// Only direct children named Target are returned; Target elements nested deeper are not
		// visited.
		List<Element> TargetList = Node.elements(ELE_TARGET);
		if (TargetList.size() > 0) {
			isMultiple = true;
		}
		else {
			isMultiple = false;
		}
		for (Element elm : TargetList) {
			processTargetNode(elm);
		}
	}

	private void processTargetNode(Element Node) {
		if (Node == null) {
			return;
		}
		TargetInfoStruct targetInfoStruct = new TargetInfoStruct();
		Element TargetName = Node.element(ELE_TARGETNAME);
		// A Target without a TargetName child makes this throw NullPointerException. parseMDKProj
		// catches it, which ends the walk, so later targets are not added.
		String strTargetName = TargetName.getText();
		targetInfoStruct.setStrTargetName(strTargetName);
		processTargetOption(Node,targetInfoStruct);
		processGroups(Node,targetInfoStruct);
		// The put comes after options and groups, so a target enters the map only when both
		// finished without throwing.
		mapTarget.put(strTargetName,targetInfoStruct);
	}

	private void processTargetOption(Element Node, TargetInfoStruct targetInfoStruct) {
		if (Node == null) {
			return;
		}
		// Every level below is optional; a missing element just leaves the matching
		// TargetInfoStruct field unset by this method.
		Element TargetOption = Node.element(ELE_TARGETOPT);
		if (TargetOption != null) {
			Element TargetCommonOption = TargetOption.element(ELE_TARGETCOMMONOPT);
			if (TargetCommonOption != null) {
				Element Device = TargetCommonOption.element(ELE_DEVICE);
				if (Device != null) {
					String strDevice = Device.getText();
					targetInfoStruct.setStrDevice(strDevice);
				}
			}
			Element TargetArmAds = TargetOption.element(ELE_TARGETARM);
			if (TargetArmAds != null) {
				
				Element ARMADS = TargetArmAds.element(ELE_ARMADS);
				if(ARMADS != null) {
					Element nSecure = ARMADS.element(ELE_NSECURE);
					if (nSecure != null) {
						targetInfoStruct.setStrnSecure(nSecure.getText());
					}
				}

				Element Cads = TargetArmAds.element(ELE_CADS);
				if (Cads != null) {
					Element VariousControls = Cads.element(ELE_VARCTRLS);
					if (VariousControls != null) {
						Element IncludePath = VariousControls.element(ELE_INCPATH);
						if (IncludePath != null) {
							String strIncludePath = IncludePath.getText();
							// IncludePath holds semicolon-separated entries relative to the
							// project file's directory, or absolute ones, which are kept as they are.
							List<String> lstIncludePath = initIncludePath(strIncludePath);
							List<Path> lstIncludePathAbsolute = new ArrayList<Path>();
							for (String path : lstIncludePath) {
								// With the project at /work/proj, the entry ..\inc becomes
								// /work/inc and src/drv becomes /work/proj/src/drv; normalize
								// removes the .. and . segments.
								Path absolutePath = Paths.get(uvprojxDir.getAbsolutePath()).resolve(path).normalize();
								lstIncludePathAbsolute.add(absolutePath);
							}
							targetInfoStruct.setLstIncludePath(lstIncludePathAbsolute);
						}
						Element eDefine = VariousControls.element(ELE_DEFINE);
						if (eDefine != null) {
							// The Define text is stored as one raw string, without splitting.
							targetInfoStruct.setStrDefine(eDefine.getText());
						}
					}	
				}
				
			}
		}
	}

	private void processGroups(Element Node, TargetInfoStruct targetInfoStruct) {
		if (Node == null) {
			return;
		}
		Element Groups = Node.element(ELE_GROUPS);
		if (Groups != null) {
			List<Element> groupList = Groups.elements(ELE_GROUP);
			List<GroupStruct> lstGroups = new ArrayList<GroupStruct>();
			for(Element elm : groupList) {
				// A group with no GroupName is still added, with its name unset; a group with no
				// Files gets no file list set.
				Element elmName = elm.element(ELE_GROUPNAME);
				Element elmFiles = elm.element(ELE_FILES);
				GroupStruct group = new GroupStruct();
				if(elmName != null) {
					group.setGroupName(elmName.getText());
				}
				if(elmFiles != null) {
					List<Element> lstFile = elmFiles.elements(ELE_FILE);
					List<FilesStruct> lstFiles = new ArrayList<FilesStruct>();
					Iterator<Element> itor = lstFile.iterator();
					while (itor.hasNext()) {
						Element elmFile = itor.next();
						FilesStruct filesStruct = new FilesStruct();
						Element elmFileName = elmFile.element(ELE_FILENAME);
						if(elmFileName != null) {
							filesStruct.setFileName(elmFileName.getText());
						}
						Element elmFileType = elmFile.element(ELE_FILETYPE);
						if(elmFileType != null) {
							filesStruct.setFileType(elmFileType.getText());
						}
						Element elmFilePath = elmFile.element(ELE_FILEPATH);
						if(elmFilePath != null) {
							filesStruct.setFilePath(elmFilePath.getText());
						}
						Element elmFileOption = elmFile.element(ELE_FILEOPTION);
						if(elmFileOption != null) {
							// Only the presence of FileOption is recorded; its contents are not
							// read.
							filesStruct.setFileOption(true);
						}
						else {
							filesStruct.setFileOption(false);
						}
						lstFiles.add(filesStruct);
					}
					group.setLstFiles(lstFiles);
				}
				lstGroups.add(group);
			}
			// setLstGroups is only called when a Groups element exists.
			targetInfoStruct.setLstGroups(lstGroups);
		}
	}

	private List<String> initIncludePath(String input) {
		// String.split drops trailing empty strings, so "inc;" yields [inc], while "a;;b" keeps an
		// empty middle entry. Arrays.asList returns a fixed-size list.
		return Arrays.asList(input.split(";"));
	}

	public boolean getMultiple(){
		return isMultiple;
	}

	public void setMultiple(boolean isMultiple){
		this.isMultiple = isMultiple;
	}

	public LinkedHashMap<String,TargetInfoStruct> getMapTarget() {
		// Returns the field itself, so changes made by the caller are seen by this parser.
		return mapTarget;
	}

	public void setMapTarget(LinkedHashMap<String,TargetInfoStruct> mapTarget) {
		// Later parseMDKProj calls add their targets into the map passed in here.
		this.mapTarget = mapTarget;
	}

	// 从 .uvoptx 读取默认 Target 的 TargetName
	//    默认 Target = 包含 IsCurrentTarget==1 的 Target
	//    找不到该标记或名称为空时抛出 IllegalStateException
	//    返回：默认 TargetName（非空）；文件解析失败时返回空串
	public String getDefaultTargetName(String uvoptxPathStr) {
		try {
			Path uvoptxPath = Paths.get(uvoptxPathStr);
	
			SAXReader reader = new SAXReader();
			disableExternalEntities(reader);
			Document doc = reader.read(uvoptxPath.toFile());
	
			// 尝试按标记 <IsCurrentTarget>1</IsCurrentTarget> 找默认
			Node nameNode = doc.selectSingleNode(
				"//Target[TargetOption/OPTFL/IsCurrentTarget='1']/TargetName");
	
			// The fallback matches the marker at any depth under a Target. XPath compares the text
			// exactly, so <IsCurrentTarget> 1 </IsCurrentTarget> with spaces matches neither
			// query. If several targets are marked, selectSingleNode takes the first in document
			// order.
			if (nameNode == null) {
				// 兼容：有些 uvoptx 放在不同层级，也可尝试对 Targets 下其他路径判断
				nameNode = doc.selectSingleNode("//Target[.//IsCurrentTarget='1']/TargetName");
			}
	
			if (nameNode == null) {
				// 再不然，抛错让上层弹窗阻断
				throw new IllegalStateException(
					"未找到默认 Target：XPath 未匹配到 IsCurrentTarget=1 的 TargetName。");
			}
	
			String name = nameNode.getText();
			if (name == null || name.trim().isEmpty()) {
				throw new IllegalStateException("找到默认 TargetName 但内容为空。");
			}
			return name.trim();
	
		} catch (DocumentException e) {
			// Only DocumentException becomes the empty string. The IllegalStateException thrown
			// above is not caught here and reaches the caller.
			e.printStackTrace();
			return "";
		}
	}
	
}
