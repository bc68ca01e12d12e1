/*
 * Web-view response that arrives already filled with a success status and an initialised BaseBean
 * payload.
 */
package com.eltetor.http.response;

import com.eltetor.bean.BaseBean;
import com.eltetor.bean.WebViewBaseBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WbDeviceInfoResp extends WvCommonResponse implements Serializable{
	
	@Expose
	public BaseBean data;
	
	/**
	 * Sets ret to code "0000" with the message meaning success, then creates data and runs its
	 * init.
	 */
	public WbDeviceInfoResp() {
		super();
		setRet(new WebViewBaseBean("0000", "成功"));
		data = new BaseBean();
		data.init();
	}
}
