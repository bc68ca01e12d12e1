/*
 * Flash-sale product from JSON: config id, count, title, name, price and original price as
 * strings, an image and an int status.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 秒拍商品；status 1 即将开始，2 立即开抢，3 结束
 */
public class SecondBeatsBean implements Serializable {

	@Expose
	private String configId;
	@Expose
	private int count;
	@Expose
	private String title;
	@Expose
	private String name;
	@Expose
	private String price;
	@Expose
	private String originalPrice;
	@Expose
	private String image;
	/**
	 * Reads 0 when the key is missing, which lies outside the 1 to 3 range in the class note.
	 */
	@Expose
	private int status;

	public String getConfigId() {
		return configId;
	}

	public int getCount() {
		return count;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getImage() {
		return image;
	}

	public int getStatus() {
		return status;
	}
}
