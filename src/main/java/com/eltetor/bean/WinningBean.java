/*
 * One winner entry: the user's name, avatar and phone, the goods title and name, and the creation
 * time as text. There are getters but no setters, so each entry is read exactly as parsed.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 中奖名单
 */
public class WinningBean implements Serializable {

	@Expose
	private String userName;
	@Expose
	private String userImage;
	@Expose
	private String phone;
	@Expose
	private String goodsTitle;
	@Expose
	private String goodsName;
	@Expose
	private String createTime;

	public String getUserName() {
		return userName;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getPhone() {
		return phone;
	}

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getCreateTime() {
		return createTime;
	}
}
