/*
 * Describes one request with a fixed url. Each of the three constructors fills its own fields and
 * leaves the rest null, except encode, which defaults to UTF8. isMultipart decides between upload
 * and JSON from the file list alone.
 */
package com.ZalvoLix.entity;

import java.util.List;
import java.util.Map;

/**
 * 一次网络请求：url + JSON 请求体，或 multipart 上传（文本参数 + 文件）。
 * backParams 不发送，请求结束后原样放回 LMessage.getMap()。
 */
public class LReqEntity {
	private final String url;
	private Map<String, ?> headers;
	private String jsonBody;
	private Map<String, Object> backParams;
	private Map<String, String> params;
	private List<LReqFile> files;
	private LReqEncode encode = LReqEncode.UTF8;

	/**
	 * JSON request with headers; backParams stays null.
	 */
	public LReqEntity(String url, Map<String, ?> headers, String jsonBody) {
		this.url = url;
		this.headers = headers;
		this.jsonBody = jsonBody;
	}

	/**
	 * JSON request without headers; backParams travel alongside but are never sent.
	 */
	public LReqEntity(String url, String jsonBody, Map<String, Object> backParams) {
		this.url = url;
		this.jsonBody = jsonBody;
		this.backParams = backParams;
	}

	/**
	 * Upload request; a null encode keeps the UTF8 default.
	 */
	public LReqEntity(String url, Map<String, String> params, Map<String, ?> headers, List<LReqFile> files, LReqEncode encode) {
		this.url = url;
		this.params = params;
		this.headers = headers;
		this.files = files;
		if (encode != null) {
			this.encode = encode;
		}
	}

	public String getUrl() {
		return url;
	}

	public Map<String, ?> getHeaders() {
		return headers;
	}

	public String getJsonBody() {
		return jsonBody;
	}

	public Map<String, Object> getBackParams() {
		return backParams;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public List<LReqFile> getFiles() {
		return files;
	}

	public LReqEncode getEncode() {
		return encode;
	}

	/** 是否按 multipart/form-data 上传 */
	public boolean isMultipart() {
		// True for any non-null file list, even an empty one.
		return files != null;
	}
}
