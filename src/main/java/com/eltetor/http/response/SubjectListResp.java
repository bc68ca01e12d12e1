/*
 * Gson model of a topic reply. Subject holds the header fields, the keyword list and the news.
 * Each news item's keyword puts it in a group. An optional Survey holds Option entries with vote
 * counts. Option is reused by SubjectVoteResp, so a vote reply and a topic reply share one option
 * type.
 */
package com.eltetor.http.response;

import com.eltetor.bean.NewsEntity;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 专题：头部、关键词、按关键词分组的新闻，及可选的投票
 */
public class SubjectListResp extends CommonResponse {

	@Expose
	public Subject data;

	public static class Subject implements Serializable {
		@Expose
		public String title;
		@Expose
		public String image;
		@Expose
		public String description;
		@Expose
		public String[] keywords;
		/**
		 * 每条新闻的 keyword 为其分组
		 */
		@Expose
		public List<NewsEntity> newsList;
		/**
		 * 无投票时为 null
		 */
		@Expose
		public Survey survey;
	}

	public static class Survey implements Serializable {
		@Expose
		public String id;
		@Expose
		public String title;
		@Expose
		public List<Option> options;
	}

	/**
	 * One vote choice. aid identifies it, and count is the number of votes for it as returned by
	 * the server.
	 */
	public static class Option implements Serializable {
		@Expose
		public String aid;
		@Expose
		public String title;
		@Expose
		public int count;
	}
}
