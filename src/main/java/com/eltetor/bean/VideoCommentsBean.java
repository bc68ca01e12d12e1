/*
 * One comment on a video: author name and avatar, the text, the creation time as text, and a like
 * count. The four strings have setters, so a comment can be built or edited locally. praiseCnt has
 * no setter and keeps its parsed value, or 0 on a new object.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoCommentsBean implements Serializable {

	@Expose
	private String userName;
	@Expose
	private String userImage;
	@Expose
	private String comment;
	@Expose
	private String createdTime;
	@Expose
	private int praiseCnt;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public int getPraiseCnt() {
		return praiseCnt;
	}
}
