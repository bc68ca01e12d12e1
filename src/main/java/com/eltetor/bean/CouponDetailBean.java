/*
 * Coupon entry from JSON with thumbnail and full image URLs and an int recommend marker.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 优惠券 */
public class CouponDetailBean implements Serializable {

	@Expose
	private String thumbnail;
	@Expose
	private String image;
	// 1 推荐
	@Expose
	private int isRecommend;

	public String getThumbnail() {
		return thumbnail;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Returns 0 when the key is missing, which is not the 1 that marks a recommended coupon.
	 */
	public int getIsRecommend() {
		return isRecommend;
	}
}
