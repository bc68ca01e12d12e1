/*
 * Gson-mapped report post with its author, text, images, comments and likers, plus four unexposed
 * UI flags for like state and expansion. The counts also have string getters for direct display.
 * The nested CommentUsers and Images types hold the likers and, for each picture, its two URLs and
 * original size.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 爆料 */
public class BoomEntity implements Serializable {

	@Expose
	private String tipoffId;
	@Expose
	private String uid;
	@Expose
	private String userName;
	@Expose
	private String headImage;
	@Expose
	private String address;
	// yyyy-MM-dd HH:mm
	@Expose
	private String date;
	@Expose
	private String content;
	// 图片说明
	@Expose
	private List<String> contents;
	@Expose
	private String topicId;
	@Expose
	private String topicTitle;
	/**
	 * images and contents have no initializer, so they stay null when the JSON omits them.
	 */
	@Expose
	private List<Images> images;
	/**
	 * Starts as an empty list, so an object Gson builds through the no-argument constructor keeps
	 * it empty when the JSON omits comments. An explicit JSON null still replaces it with null.
	 * commentUsers below works the same way.
	 */
	@Expose
	private List<CommentBean> comments = new ArrayList<CommentBean>();
	// 点赞的用户
	@Expose
	private List<CommentUsers> commentUsers = new ArrayList<CommentUsers>();
	@Expose
	private int praiseNum;
	@Expose
	private int commentCnt;
	/**
	 * Boxed Long, so an absent value stays null rather than 0.
	 */
	@Expose
	private Long seqence;

	// 赞/踩状态, 内容与正文是否展开
	public boolean isGood;
	public boolean isBad;
	public boolean isSpread;
	public boolean isContentSpread;

	public String getTipoffId() {
		return tipoffId;
	}

	public void setTipoffId(String tipoffId) {
		this.tipoffId = tipoffId;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getContents() {
		return contents;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public List<Images> getImages() {
		return images;
	}

	public void setImages(List<Images> images) {
		this.images = images;
	}

	public List<CommentBean> getComments() {
		return comments;
	}

	public List<CommentUsers> getCommentUsers() {
		return commentUsers;
	}

	public void setCommentUsers(List<CommentUsers> commentUsers) {
		this.commentUsers = commentUsers;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	/**
	 * Decimal text of the count: praiseNum 12 gives the string 12.
	 */
	public String getPraiseNumStr() {
		return String.valueOf(praiseNum);
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getCommentCnt() {
		return commentCnt;
	}

	public String getCommentCntStr() {
		return String.valueOf(commentCnt);
	}

	public void setCommentCnt(int commentCnt) {
		this.commentCnt = commentCnt;
	}

	public Long getSeqence() {
		return seqence;
	}

	/** 点赞用户 */
	public static class CommentUsers implements Serializable {

		@Expose
		private String userId;
		@Expose
		private String userName;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}
	}

	/** 爆料图片: 缩略图与原图 */
	public static class Images implements Serializable {

		@Expose
		private String image;
		@Expose
		private String originImage;
		/**
		 * Original pixel size, left at 0 when the JSON omits it.
		 */
		@Expose
		private int originWidth;
		@Expose
		private int originHeight;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getOriginImage() {
			return originImage;
		}

		public void setOriginImage(String originImage) {
			this.originImage = originImage;
		}

		public int getOriginWidth() {
			return originWidth;
		}

		public int getOriginHeight() {
			return originHeight;
		}
	}
}
