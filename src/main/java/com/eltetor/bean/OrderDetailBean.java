/*
 * Order detail from JSON: an int type, remaining time, delivery address, product title, image and
 * name, prices, trade number, creation time and logistics name and number. Prices and createTime
 * are kept as strings and never parsed here.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 订单详情；time 为剩余毫秒数
 */
public class OrderDetailBean implements Serializable {

	@Expose
	private int type;
	/**
	 * Remaining time in milliseconds, e.g. 90000 is 90 seconds; a long, so it reads 0 both when
	 * the key is missing and when no time is left.
	 */
	@Expose
	private long time;
	/**
	 * Public as well as returned by getUserAddress, so it can be read or replaced directly; null
	 * when the JSON has no address.
	 */
	@Expose
	public UserAddressBean userAddress;
	@Expose
	private String title;
	@Expose
	private String image;
	@Expose
	private String name;
	@Expose
	private String originalPrice;
	@Expose
	private String postage;
	@Expose
	private String price;
	@Expose
	private String outTradeNo;
	@Expose
	private String createTime;
	@Expose
	private String logisticsName;
	@Expose
	private String logisticsNo;

	public int getType() {
		return type;
	}

	public long getTime() {
		return time;
	}

	public UserAddressBean getUserAddress() {
		return userAddress;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPostage() {
		return postage;
	}

	public String getPrice() {
		return price;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getLogisticsName() {
		return logisticsName;
	}

	public String getLogisticsNo() {
		return logisticsNo;
	}
}
