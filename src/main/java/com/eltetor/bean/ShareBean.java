/*
 * Share content a web page hands over as JSON: title, description, link and image URL, each a
 * string that is null when the page omits it.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 网页经 JS 传来的分享内容
 */
public class ShareBean implements Serializable {

	@Expose
	private String title;
	@Expose
	private String desc;
	@Expose
	private String link;
	@Expose
	private String imgUrl;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getLink() {
		return link;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
