/*
 * Adds the followed user's uid to the inherited personal header fields.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

/** 我关注的用户: 个人主页头部信息加上用户id */
public class AttationBean extends PersonalHeadEntity {

	@Expose
	private String uid;

	public String getUid() {
		return uid;
	}
}
