/*
 * Gson-mapped reply: the inherited CommonResponse base carries the status, and data holds a single
 * ClassificationBean.
 */
package com.eltetor.http.response;

import com.eltetor.bean.ClassificationBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

public class ClassificationResp extends CommonResponse {

	@Expose
	public ClassificationBean data;
}
