/*
 * Gson-mapped reply whose data is a flat list of ClassificationBean.CDetail entries rather than a
 * whole ClassificationBean.
 */
package com.eltetor.http.response;

import com.eltetor.bean.ClassificationBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class SingleClassificationResp extends CommonResponse {

	@Expose
	public List<ClassificationBean.CDetail> data;
}
