/*
 * Category pair of an id and a display name, both strings read from JSON and reached through
 * getters.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 分类信息的类别 */
public class CategoryBean implements Serializable {

	@Expose
	private String id;
	@Expose
	private String categoryName;

	public String getId() {
		return id;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
