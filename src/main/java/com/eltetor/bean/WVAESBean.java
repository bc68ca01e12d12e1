/*
 * Wraps one data string set at construction; there is no getter, so the value leaves the object
 * only through serialization.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 网页加解密的结果
 */
public class WVAESBean implements Serializable {

	@Expose
	private String data;

	public WVAESBean(String data) {
		this.data = data;
	}
}
