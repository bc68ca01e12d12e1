/*
 * Message a web page passes to the app, decoded from JSON into an int type, text content and share
 * title, URL and image. type defaults to 0, so a missing key cannot be told apart from a sent 0.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 网页通过alert传给app的消息 */
public class HtmlBean implements Serializable {

	@Expose
	private int type;
	@Expose
	private String content;
	@Expose
	private String shareTitle;
	@Expose
	private String shareURL;
	@Expose
	private String shareImg;

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareURL() {
		return shareURL;
	}

	public String getShareImg() {
		return shareImg;
	}
}
