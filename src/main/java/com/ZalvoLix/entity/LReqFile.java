/*
 * Value object for one upload part: the part's file name, the file on disk and its type, all fixed
 * at construction.
 */
package com.ZalvoLix.entity;

import java.io.File;

/**
 * 上传请求中的一个文件。
 */
public class LReqFile {
	private final String fileName;
	private final File file;
	private final LReqFileType type;

	public LReqFile(String fileName, File file, LReqFileType type) {
		this.fileName = fileName;
		this.file = file;
		this.type = type;
	}

	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public LReqFileType getType() {
		return type;
	}
}
