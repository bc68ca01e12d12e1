/*
 * Order confirmation reply with order id, title and price, all kept as strings; the price is not
 * parsed, so its format is whatever the JSON sent.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 确认订单返回 */
public class ConfirmOrderBean implements Serializable {
	@Expose
	private String orderId;
	@Expose
	private String title;
	@Expose
	private String price;

	public String getOrderId() {
		return orderId;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}
}
