/*
 * Request body for a WeChat payment that pairs an order id with an address id, both nested under
 * param.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/***
 * 
 * @description 微信支付
 *
 */
public class WeiXinPayReq extends CommonRequest implements Serializable {

	public WeiXinPayReq(String orderId, String addrId) {
		this.param = new Param(orderId, addrId);
	}

	@Expose
	public Param param;

	class Param implements Serializable {
		/**
		 * Both ids are stored as given, with the order id first and the address id second.
		 */
		public Param(String orderId, String addrId) {
			this.orderId = orderId;
			this.addrId = addrId;
		}

		@Expose
		public String orderId;

		@Expose
		public String addrId;
	}
}
