/*
 * Outer class that groups two JSON shapes: CateLog carries a category name, and CDetail carries a
 * listing with a status, name, area and phone number.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 分类信息(旧版两栏页) */
public class ClassificationBean implements Serializable {

	public static class CateLog implements Serializable {

		@Expose
		private String name;

		public String getName() {
			return name;
		}
	}

	public static class CDetail implements Serializable {

		// "1" 推荐
		@Expose
		private String status;
		@Expose
		private String name;
		@Expose
		private String area;
		@Expose
		private String telNo;

		/**
		 * Returns the raw status string, so test it with "1".equals(status) rather than as a
		 * number; a missing key gives null, not an empty string.
		 */
		public String getStatus() {
			return status;
		}

		public String getName() {
			return name;
		}

		public String getArea() {
			return area;
		}

		public String getTelNo() {
			return telNo;
		}
	}
}
