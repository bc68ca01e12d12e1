/*
 * Read-only address record as parsed: receiver name and phone, province, city and area names, and
 * a free-text detail line, all with getters only.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 收货地址；type 1 默认，2 其它
 */
public class UserAddressBean implements Serializable {

	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String phone;
	@Expose
	private String provinceName;
	@Expose
	private String cityName;
	@Expose
	private String areaName;
	@Expose
	private String detail;
	/**
	 * An int, so a missing value parses as 0, which is neither of the two values listed above.
	 */
	@Expose
	private int type;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getDetail() {
		return detail;
	}

	public int getType() {
		return type;
	}
}
