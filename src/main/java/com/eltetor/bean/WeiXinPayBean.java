/*
 * Seven payment parameters, all strings with getters only, copied from the server reply so they
 * can be handed on unchanged. timeStamp is text, not a number, and nothing here checks or computes
 * sign.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 微信支付参数（PayReq 的字段）
 */
public class WeiXinPayBean implements Serializable {

	@Expose
	private String appId;
	@Expose
	private String partnerId;
	@Expose
	private String prepayId;
	@Expose
	private String nonceStr;
	@Expose
	private String timeStamp;
	@Expose
	private String packageValue;
	@Expose
	private String sign;

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
