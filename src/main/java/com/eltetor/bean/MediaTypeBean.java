/*
 * Self-media category as a type id and a type name, both strings read from JSON.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 自媒体号分类 */
public class MediaTypeBean implements Serializable {

	@Expose
	private String typeId;
	@Expose
	private String typeName;

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}
}
