/*
 * Wraps one page of topics as TopicListEntity items. Each item is mostly read-only after parsing,
 * but title and allTopic can be changed through their setters.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 话题列表；start 为下一页的起点
 */
public class TopicEntity implements Serializable {

	@Expose
	private List<TopicListEntity> topicList;
	@Expose
	private int start;

	public List<TopicListEntity> getTopicList() {
		return topicList;
	}

	public int getStart() {
		return start;
	}

	public static class TopicListEntity implements Serializable {

		@Expose
		private String id;
		@Expose
		private String title;
		@Expose
		private String image;
		@Expose
		private String content;
		private boolean allTopic;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImage() {
			return image;
		}

		public String getContent() {
			return content;
		}

		public boolean isAllTopic() {
			return allTopic;
		}

		public void setAllTopic(boolean allTopic) {
			this.allTopic = allTopic;
		}
	}
}
