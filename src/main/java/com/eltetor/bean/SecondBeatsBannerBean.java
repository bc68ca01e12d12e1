/*
 * Banner item pairing an image URL with a link URL, both read from JSON.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SecondBeatsBannerBean implements Serializable {

	@Expose
	private String url;
	@Expose
	private String image;

	public String getUrl() {
		return url;
	}

	public String getImage() {
		return image;
	}
}
