/*
 * Response whose data is one UserBean.
 */
package com.eltetor.http.response;

import com.eltetor.bean.UserBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/***
 * 
 * @description 登录返回
 *
 */
public class LoginResp extends CommonResponse implements Serializable {

	/**
	 * Fixed version id, so Java serialization accepts stored instances after the class is
	 * recompiled.
	 */
	private static final long serialVersionUID = -7291126903508925375L;
	@Expose
	public UserBean data;

}
