/*
 * Flash-sale order from JSON: order and config ids, title, image, name, price as text and an int
 * type.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SecondBeatsOrderBean implements Serializable {

	@Expose
	private String orderId;
	@Expose
	private String configId;
	@Expose
	private String title;
	@Expose
	private String image;
	@Expose
	private String name;
	@Expose
	private String price;
	/**
	 * Primitive int, so 0 when the key is absent.
	 */
	@Expose
	private int type;

	public String getOrderId() {
		return orderId;
	}

	public String getConfigId() {
		return configId;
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

	public String getPrice() {
		return price;
	}

	public int getType() {
		return type;
	}
}
