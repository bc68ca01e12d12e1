/*
 * Gson-mapped area with its nested list of business circles. Each circle carries its own id, name,
 * coupon count and company count, all read-only through getters.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/** 区域及其商圈 */
public class AreaListBean implements Serializable {

	@Expose
	private String id;
	@Expose
	private String areaName;
	/**
	 * Has no default, so it is null when the JSON omits it.
	 */
	@Expose
	private List<BusinessAreasBean> businessAreas;

	public String getId() {
		return id;
	}

	public String getAreaName() {
		return areaName;
	}

	public List<BusinessAreasBean> getBusinessAreas() {
		return businessAreas;
	}

	/** 商圈 */
	public static class BusinessAreasBean implements Serializable {

		@Expose
		private String id;
		@Expose
		private String circleName;
		@Expose
		private int couponNum;
		@Expose
		private int companyNum;

		public String getId() {
			return id;
		}

		public String getCircleName() {
			return circleName;
		}

		public int getCouponNum() {
			return couponNum;
		}

		public int getCompanyNum() {
			return companyNum;
		}
	}
}
