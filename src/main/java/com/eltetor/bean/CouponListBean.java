/*
 * Outer class grouping two coupon shapes: Cate holds a category name, and Coupon holds an image
 * URL and a thumbnail URL.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 优惠券(旧版页) */
public class CouponListBean implements Serializable {

	public static class Cate implements Serializable {

		@Expose
		private String cateName;

		public String getCateName() {
			return cateName;
		}
	}

	public static class Coupon implements Serializable {

		/**
		 * Public and without a getter, so callers read this field directly, while thumbnail goes
		 * through getThumbnail.
		 */
		@Expose
		public String image;
		@Expose
		private String thumbnail;

		public String getThumbnail() {
			return thumbnail;
		}
	}
}
