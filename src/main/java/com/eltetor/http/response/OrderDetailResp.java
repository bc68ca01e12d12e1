/*
 * Extends CommonResponse with one OrderDetailBean as data.
 */
package com.eltetor.http.response;

import com.eltetor.bean.OrderDetailBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/***
 * 
 * @description 订单详情返回
 *
 */
public class OrderDetailResp extends CommonResponse implements Serializable {

	@Expose
	public OrderDetailBean data;
}
