/*
 * A video category id and label. The empty constructor leaves both fields null for a parser to
 * fill, and the other constructor lets code build an entry directly.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoCategoryBean implements Serializable {

	@Expose
	private String id;
	@Expose
	private String category;

	public String getId() {
		return id;
	}

	public String getCategory() {
		return category;
	}

	public VideoCategoryBean() {
	}

	public VideoCategoryBean(String id, String category) {
		this.id = id;
		this.category = category;
	}
}
