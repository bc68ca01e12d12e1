/*
 * News detail decoded from JSON with id, title, source, created time, body, user image and comment
 * count. Only content and comment count have getters here, while id, content and user image have
 * setters so code can fill or replace them after decoding.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 新闻详情，详情页的网页经 getNewsInfo 读取
 */
public class NewsDetailEntity implements Serializable {

	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String from;
	@Expose
	private Long createdTime;
	@Expose
	private String content;
	@Expose
	private String userImage;
	@Expose
	private int commentCnt;

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public int getCommentCnt() {
		return commentCnt;
	}
}
