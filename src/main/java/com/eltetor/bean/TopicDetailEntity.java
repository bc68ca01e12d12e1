/*
 * Carries a topic page reply: one Topic header plus the list that getTipoffs returns. Neither the
 * header nor the list has a setter. A list absent from the reply stays null, so callers check it
 * before iterating.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 话题主页：话题信息与其爆料
 */
public class TopicDetailEntity implements Serializable {

	@Expose
	private Topic topic;
	@Expose
	private List<BoomEntity> tipoffs;

	public Topic getTopic() {
		return topic;
	}

	public List<BoomEntity> getTipoffs() {
		return tipoffs;
	}

	/**
	 * Topic header; participateNum and commentNum are ints, so a missing value reads as 0 rather
	 * than null.
	 */
	public static class Topic implements Serializable {

		@Expose
		private String title;
		@Expose
		private String content;
		@Expose
		private String image;
		@Expose
		private String type;
		@Expose
		private String adress;
		@Expose
		private int participateNum;
		@Expose
		private int commentNum;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getImage() {
			return image;
		}

		public String getType() {
			return type;
		}

		public String getAdress() {
			return adress;
		}

		public int getParticipateNum() {
			return participateNum;
		}

		public int getCommentNum() {
			return commentNum;
		}
	}
}
