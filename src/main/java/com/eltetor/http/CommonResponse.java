/*
 * Response wrapper holding the shared base block, plus the status codes that handlers compare
 * base.code against.
 */
package com.eltetor.http;

import com.eltetor.bean.BaseBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

import proguard.annotation.KeepClassMembers;

@KeepClassMembers
public class CommonResponse implements Serializable {

	/**
	 * 正常操作状态码
	 */
	public static final String STATUS_OK = "000000";

	public static final String STATUS_NO_DATA = "000003";

	@Expose
	public BaseBean base;

	@Override
	public String toString() {
		// String concatenation prints base as "null" when it was never set.
		return "CommonResponse [base=" + base + "]";
	}
}
