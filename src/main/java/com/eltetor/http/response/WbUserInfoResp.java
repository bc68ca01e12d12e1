/*
 * Web-view response whose data field carries one UserBean.
 */
package com.eltetor.http.response;

import com.eltetor.bean.UserBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WbUserInfoResp extends WvCommonResponse implements Serializable{
	
	@Expose
	public UserBean data;

}
