/*
 * Activity entry with a link, an image and an order value; seqence is a boxed Long, so it is null
 * when the key is missing.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 活动 */
public class EventEntity implements Serializable {

	@Expose
	public String activityUrl;
	@Expose
	private String imageUrl;
	@Expose
	private Long seqence;

	public String getActivityUrl() {
		return activityUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Long getSeqence() {
		return seqence;
	}
}
