/*
 * Gson-mapped response whose data field carries one WeiXinPayBean.
 */
package com.eltetor.http.response;

import com.eltetor.bean.WeiXinPayBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WeiXinPayResp  extends CommonResponse implements Serializable{
	@Expose
	public WeiXinPayBean data;
}
