/*
 * Reply to a version check: a download address, text describing the upgrade, and an int type that
 * callers compare; an absent type reads as 0.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 版本更新；type 2 为强制更新
 */
public class UpdateBean implements Serializable {

	@Expose
	private String downloadUrl;
	@Expose
	private String upgradeDesc;
	@Expose
	private int type;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getUpgradeDesc() {
		return upgradeDesc;
	}

	public int getType() {
		return type;
	}
}
