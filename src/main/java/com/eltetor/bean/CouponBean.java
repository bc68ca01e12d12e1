/*
 * Coupon category as an id and a name, both strings read from JSON and exposed through getters.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 优惠券类别 */
public class CouponBean implements Serializable {

	@Expose
	private String id;
	@Expose
	private String cateName;

	public String getId() {
		return id;
	}

	public String getCateName() {
		return cateName;
	}
}
