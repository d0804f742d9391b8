/*
 * Carries the settings of one build target as plain mutable fields: its name, device, include
 * paths, file groups, a define string and the strnSecure value, filled through setters and read
 * back through getters.
 */
package com.cyralix.ui.baseinfo;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class TargetInfoStruct {
	private String		strTargetName;
	private String		strDevice;
	private List<Path> lstIncludePath = new ArrayList<>();
	private List<GroupStruct> 	lstGroups = new ArrayList<GroupStruct>();
	private String		strDefine;
	private String		strnSecure;
	
	public String getStrTargetName() {
		return strTargetName;
	}
	public void setStrTargetName(String strTargetName) {
		this.strTargetName = strTargetName;
	}
	public String getStrDevice() {
		return strDevice;
	}
	public void setStrDevice(String strDevice) {
		this.strDevice = strDevice;
	}
	/**
	 * The list getters return the stored list itself, so adding to a returned list changes this
	 * target, and the setters store whatever list they are given, null included.
	 */
	public List<Path> getLstIncludePath() {
		return lstIncludePath;
	}
	public void setLstIncludePath(List<Path> lstIncludePath) {
		this.lstIncludePath = lstIncludePath;
	}

	public List<GroupStruct> getLstGroups() {
		return lstGroups;
	}
	public void setLstGroups(List<GroupStruct> lstGroups) {
		this.lstGroups = lstGroups;
	}
	public String getStrDefine() {
		return strDefine;
	}
	public void setStrDefine(String strDefine) {
		this.strDefine = strDefine;
	}
	public String getStrnSecure() {
		return strnSecure;
	}
	public void setStrnSecure(String strnSecure) {
		this.strnSecure = strnSecure;
	}
}
