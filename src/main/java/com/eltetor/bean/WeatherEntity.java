/*
 * Current weather, kept entirely as strings: condition code and description, temperature with min
 * and max, wind speed, direction and strength, and a page address. Numbers arrive as text and are
 * returned unchanged, so callers must parse them before comparing.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 天气；code 对应图片 w_code
 */
public class WeatherEntity implements Serializable {

	@Expose
	private String code;
	@Expose
	private String description;
	@Expose
	private String temperature;
	@Expose
	private String min;
	@Expose
	private String max;
	@Expose
	private String speed;
	@Expose
	private String direction;
	@Expose
	private String strength;
	@Expose
	private String weatherUrl;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getMin() {
		return min;
	}

	public String getMax() {
		return max;
	}

	public String getSpeed() {
		return speed;
	}

	public String getDirection() {
		return direction;
	}

	public String getStrength() {
		return strength;
	}

	public String getWeatherUrl() {
		return weatherUrl;
	}
}
