/*
 * One video item: media links, counters, the viewer's collection flag and the uploader in the
 * nested User. Most fields have only getters. praiseCnt, trampleCnt and isCollection also have
 * setters, so a caller can update the object in place without parsing again.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 视频；duration 为秒，isCollection 1 已收藏
 */
public class VideoBean implements Serializable {

	@Expose
	private String videoId;
	@Expose
	private String title;
	@Expose
	private String description;
	@Expose
	private String thumbnail;
	@Expose
	private String videoUrl;
	@Expose
	private String link;
	@Expose
	private int duration;
	@Expose
	private int viewCount;
	/**
	 * Kept as a String, unlike the int counters around it, so it must be parsed before any
	 * arithmetic.
	 */
	@Expose
	private String commentCount;
	@Expose
	private int praiseCnt;
	@Expose
	private int trampleCnt;
	@Expose
	private int isCollection;
	@Expose
	private String published;
	@Expose
	private long seqence;
	@Expose
	private User user;

	public String getVideoId() {
		return videoId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getLink() {
		return link;
	}

	public int getDuration() {
		return duration;
	}

	public int getViewCount() {
		return viewCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public int getPraiseCnt() {
		return praiseCnt;
	}

	/**
	 * Changes only this object; nothing here sends the new value to the server.
	 */
	public void setPraiseCnt(int praiseCnt) {
		this.praiseCnt = praiseCnt;
	}

	public int getTrampleCnt() {
		return trampleCnt;
	}

	public void setTrampleCnt(int trampleCnt) {
		this.trampleCnt = trampleCnt;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	public String getPublished() {
		return published;
	}

	public long getSeqence() {
		return seqence;
	}

	public User getUser() {
		return user;
	}

	/**
	 * Uploader avatar and name; getUser returns null when the reply carries no user object.
	 */
	public static class User implements Serializable {

		@Expose
		private String image;
		@Expose
		private String name;

		public String getImage() {
			return image;
		}

		public String getName() {
			return name;
		}
	}
}
