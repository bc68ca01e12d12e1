/*
 * Gson-mapped reply whose data holds a list of LocalServiceBean; the status comes from the
 * inherited CommonResponse base.
 */
package com.eltetor.http.response;

import com.eltetor.bean.LocalServiceBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class LocalServiceResp extends CommonResponse {

	@Expose
	public List<LocalServiceBean> data;
}
