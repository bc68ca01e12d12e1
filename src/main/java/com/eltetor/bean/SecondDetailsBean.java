/*
 * Flash-sale product detail: name, prices, organizer name and link, activity and award text, a
 * detail body, a list of banner image URLs, a share URL, a countdown and a status. All text stays
 * as sent; nothing here formats or checks it.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 秒拍商品详情；countDown 为毫秒
 */
public class SecondDetailsBean implements Serializable {

	@Expose
	private String name;
	@Expose
	private String price;
	@Expose
	private String originalPrice;
	@Expose
	private String organizationName;
	@Expose
	private String organizationUrl;
	@Expose
	private String activityDesc;
	@Expose
	private String awardDesc;
	@Expose
	private String detail;
	/**
	 * Null when the key is missing, so check before iterating.
	 */
	@Expose
	private List<String> banners;
	@Expose
	private String shareUrl;
	/**
	 * Countdown in milliseconds, e.g. 3600000 is one hour; a long, so a missing key reads as 0.
	 */
	@Expose
	private long countDown;
	/**
	 * Primitive int, so 0 when absent.
	 */
	@Expose
	private int status;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public String getOrganizationUrl() {
		return organizationUrl;
	}

	public String getActivityDesc() {
		return activityDesc;
	}

	public String getAwardDesc() {
		return awardDesc;
	}

	public String getDetail() {
		return detail;
	}

	public List<String> getBanners() {
		return banners;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public long getCountDown() {
		return countDown;
	}

	public int getStatus() {
		return status;
	}
}
