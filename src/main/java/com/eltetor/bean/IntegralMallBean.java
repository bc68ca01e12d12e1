/*
 * Points-mall entry with a title, an image and two separate link fields, url and fowardUrl;
 * getters return each as decoded, and any of them may be null.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 积分商城入口 */
public class IntegralMallBean implements Serializable {

	@Expose
	private String title;
	@Expose
	private String url;
	@Expose
	private String fowardUrl;
	@Expose
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getFowardUrl() {
		return fowardUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
