/*
 * Points task progress as sent by the server: lists of daily and newbie tasks plus a share-page
 * descriptor. NewbieTasksBean extends DailyTasksBean without adding fields, so both lists decode
 * the same JSON keys into the same getters. ForwardBean is a separate title, URL and image triple.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/** 积分任务进度 */
public class IntegrationTaskScheduleBean implements Serializable {

	@Expose
	private List<DailyTasksBean> dailyTasks;
	@Expose
	private List<NewbieTasksBean> newbieTasks;
	@Expose
	private ForwardBean forward;

	public List<DailyTasksBean> getDailyTasks() {
		return dailyTasks;
	}

	public List<NewbieTasksBean> getNewbieTasks() {
		return newbieTasks;
	}

	public ForwardBean getForward() {
		return forward;
	}

	/** 每日任务 */
	public static class DailyTasksBean implements Serializable {

		@Expose
		private String name;
		// 0 未完成
		@Expose
		private int type;
		@Expose
		private String logoUrl;
		/**
		 * The reward arrives twice, as an int and as a preformatted rewardStr; they are separate
		 * keys and nothing here keeps them in step.
		 */
		@Expose
		private int reward;
		@Expose
		private String rewardStr;
		@Expose
		private int getTime;
		@Expose
		private int sumTime;

		public String getName() {
			return name;
		}

		public int getType() {
			return type;
		}

		public String getLogoUrl() {
			return logoUrl;
		}

		public int getReward() {
			return reward;
		}

		public String getRewardStr() {
			return rewardStr;
		}

		/**
		 * Named getGetTime because the field itself is getTime; bean introspection maps this
		 * getter to a property called getTime.
		 */
		public int getGetTime() {
			return getTime;
		}

		public int getSumTime() {
			return sumTime;
		}
	}

	/** 新手任务, 字段同每日任务 */
	public static class NewbieTasksBean extends DailyTasksBean {
	}

	/** 邀请好友的分享页 */
	public static class ForwardBean implements Serializable {

		@Expose
		private String title;
		@Expose
		private String url;
		@Expose
		private String imageUrl;

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
