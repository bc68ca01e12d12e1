/*
 * Holds one system notice as a date string and its text; there are no setters or constructor
 * arguments, so only deserialization fills them.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SystemNotifyDetailBean implements Serializable {

	@Expose
	private String date;
	@Expose
	private String content;

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}
}
