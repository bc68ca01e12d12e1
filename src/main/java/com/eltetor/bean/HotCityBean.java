/*
 * Popular city entry holding a name and a code, both strings read from JSON through getters.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 热门城市 */
public class HotCityBean implements Serializable {

	@Expose
	private String cityName;
	@Expose
	private String cityCode;

	public String getCityName() {
		return cityName;
	}

	public String getCityCode() {
		return cityCode;
	}
}
