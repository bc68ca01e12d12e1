/*
 * Request body whose single field, base, is created and initialised as soon as the object is
 * built.
 */
package com.eltetor.http;

import com.eltetor.bean.BaseBean;
import com.google.gson.annotations.Expose;

import proguard.annotation.KeepClassMembers;

/**
 * 公共请求对象
 * 
 */
@KeepClassMembers
public class CommonRequest {

	@Expose
	public BaseBean base;

	public CommonRequest() {
		base = new BaseBean();
		base.init();
	}

}
