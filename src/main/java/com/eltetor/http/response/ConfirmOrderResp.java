/*
 * Response holding one ConfirmOrderBean as data, on top of the CommonResponse fields.
 */
package com.eltetor.http.response;

import com.eltetor.bean.ConfirmOrderBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/****
 * 
 * @description 确认订单返回
 *
 */
public class ConfirmOrderResp extends  CommonResponse implements Serializable  {
	@Expose
	public ConfirmOrderBean data;
}
