/*
 * Reply-to-me entry from JSON: the commenter's name and head image, the comment and its date, a
 * news summary, the content being replied to, a user name, an image and a boxed order value.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 评论我的
 */
public class ReplyMeBean implements Serializable {

	@Expose
	private String objectId;
	@Expose
	private String commenterName;
	@Expose
	private String comment;
	@Expose
	private String date;
	@Expose
	private String newsDesc;
	@Expose
	private String commentedContent;
	@Expose
	private String userName;
	@Expose
	private String headImage;
	@Expose
	private String image;
	/**
	 * Boxed Long, so null when the key is absent; getSeqence returns it as is, and unboxing
	 * without a check throws.
	 */
	@Expose
	private Long seqence;

	public String getObjectId() {
		return objectId;
	}

	public String getCommenterName() {
		return commenterName;
	}

	public String getComment() {
		return comment;
	}

	public String getDate() {
		return date;
	}

	public String getNewsDesc() {
		return newsDesc;
	}

	public String getCommentedContent() {
		return commentedContent;
	}

	public String getUserName() {
		return userName;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getImage() {
		return image;
	}

	public Long getSeqence() {
		return seqence;
	}
}
