/*
 * Gson-mapped reply whose data is one RecruitmentBean, alongside the inherited CommonResponse
 * status.
 */
package com.eltetor.http.response;

import com.eltetor.bean.RecruitmentBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

public class RecruitmentResp extends CommonResponse {

	@Expose
	public RecruitmentBean data;
}
