/*
 * Charset choices for upload text parts; UTF8 is the only constant.
 */
package com.ZalvoLix.entity;

/**
 * 上传请求文本部分的编码。
 */
public enum LReqEncode {
	UTF8("UTF-8");

	private final String charset;

	LReqEncode(String charset) {
		this.charset = charset;
	}

	public String getCharset() {
		return charset;
	}
}
