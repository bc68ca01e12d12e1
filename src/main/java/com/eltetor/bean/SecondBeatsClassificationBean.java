/*
 * Flash-sale category made of an id, a name and an image. Besides being decoded from JSON it can
 * be built directly with the three-argument constructor.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SecondBeatsClassificationBean implements Serializable {

	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String image;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Once another constructor exists, this no-arg one must be written out; Gson uses it to create
	 * instances from JSON.
	 */
	public SecondBeatsClassificationBean() {
	}

	public SecondBeatsClassificationBean(String id, String name, String image) {
		this.id = id;
		this.name = name;
		this.image = image;
	}
}
