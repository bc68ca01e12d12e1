/*
 * Maps each upload file type to its MIME string; JPEG is the only constant.
 */
package com.ZalvoLix.entity;

/**
 * 上传文件的类型，给出 multipart 中的 Content-Type。
 */
public enum LReqFileType {
	JPEG("image/jpeg");

	private final String contentType;

	LReqFileType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}
}
