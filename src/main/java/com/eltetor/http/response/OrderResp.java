/*
 * Extends CommonResponse with a list of OrderBean entries as data.
 */
package com.eltetor.http.response;

import com.eltetor.bean.OrderBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/***
 * 
 * @description 订单列表返回
 *
 */
public class OrderResp extends CommonResponse implements Serializable {

	@Expose
	public List<OrderBean> data;
}
