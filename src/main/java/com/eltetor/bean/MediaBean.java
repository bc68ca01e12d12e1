/*
 * Self-media account from JSON with id, name, image, introduction and host, plus a follow flag.
 * Only the flag has a setter, so code can change the follow state in place while the other fields
 * stay as decoded.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 自媒体号 */
public class MediaBean implements Serializable {

	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String image;
	@Expose
	private String introduce;
	@Expose
	private String host;
	// 已关注
	@Expose
	private boolean folloe;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getHost() {
		return host;
	}

	/**
	 * Uses a get prefix on a boolean; bean introspection still maps it, with setFolloe, to a
	 * property named folloe.
	 */
	public boolean getFolloe() {
		return folloe;
	}

	public void setFolloe(boolean folloe) {
		this.folloe = folloe;
	}
}
