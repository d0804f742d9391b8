/*
 * A mutable record of one file's name, path, type and a boolean option, with plain getters and
 * setters; nothing checks or links the fields, and unset strings stay null and the option false.
 */
package com.cyralix.ui.baseinfo;

public class FilesStruct {
	private String fileName;
	private String filePath;
	private String fileType;
	private boolean fileOption;

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public boolean getFileOption() {
		return fileOption;
	}
	public void setFileOption(boolean fileOption) {
		this.fileOption = fileOption;
	}
}
