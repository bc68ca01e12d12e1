/*
 * Gson-mapped carousel item. Each @Expose field is filled from the response JSON and read through
 * a getter, except type, which is a public field.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 广告(轮播图) */
public class AdvBean implements Serializable {

	// 1 新闻, 2 链接, 3 秒杀
	@Expose
	public int type;
	@Expose
	private String newsId;
	@Expose
	private String linkUrl;
	@Expose
	private String forWardUrl;
	@Expose
	private String title;
	@Expose
	private String imageUrl;

	public String getNewsId() {
		return newsId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getForWardUrl() {
		return forWardUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
