/*
 * City record with code, name, prefix and keyword, filled through setters rather than from JSON;
 * unlike the other beans it has no @Expose, so a Gson that excludes unannotated fields would skip
 * all four.
 */
package com.eltetor.bean;

import java.io.Serializable;

/** 城市列表(读自xml) */
public class CityBean implements Serializable {

	private String cityCode;
	private String cityName;
	private String prefix;
	private String keyword;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
