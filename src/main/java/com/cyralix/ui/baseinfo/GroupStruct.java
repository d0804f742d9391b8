/*
 * Holds one named group of files as a tree: each group has its own file list and a list of child
 * groups, and getAllFiles flattens the whole subtree into one list.
 */
package com.cyralix.ui.baseinfo;

import java.util.ArrayList;
import java.util.List;

public class GroupStruct {
	private String	GroupName;
	private List<FilesStruct> lstFiles = new ArrayList<>();
	private List<GroupStruct> lstSubGroups = new ArrayList<>();
	
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public List<FilesStruct> getLstFiles() {
		return lstFiles;
	}
	public void setLstFiles(List<FilesStruct> lstFiles) {
		this.lstFiles = lstFiles;
	}
	public List<GroupStruct> getSubGroups() {
		return lstSubGroups;
	}
	public void setSubGroups(List<GroupStruct> subGroups) {
		this.lstSubGroups = subGroups;
	}
	public void addSubGroup(GroupStruct subGroup) {
		// The list is created again here only when setSubGroups was given null.
		if (this.lstSubGroups == null) {
			this.lstSubGroups = new ArrayList<GroupStruct>();
		}
		this.lstSubGroups.add(subGroup);
	}
	
	/**
	 * Depth-first, with a group's own files before its subgroups' files in list order. For
	 * example, files A plus a subgroup holding B and C give [A, B, C]. Null lists are skipped.
	 */
	public List<FilesStruct> getAllFiles() {
		List<FilesStruct> allFiles = new ArrayList<FilesStruct>();
		
		if (this.lstFiles != null) {
			allFiles.addAll(this.lstFiles);
		}
		if (this.lstSubGroups != null) {
			for(GroupStruct subGroup : this.lstSubGroups) {
				allFiles.addAll(subGroup.getAllFiles());
			}
		}
		
		return allFiles;
	}
}
