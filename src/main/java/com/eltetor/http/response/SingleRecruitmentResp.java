/*
 * Gson-mapped reply whose data is a flat list of RecruitmentBean.RDetail entries rather than a
 * whole RecruitmentBean.
 */
package com.eltetor.http.response;

import com.eltetor.bean.RecruitmentBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class SingleRecruitmentResp extends CommonResponse {

	@Expose
	public List<RecruitmentBean.RDetail> data;
}
