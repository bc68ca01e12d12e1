/*
 * Response whose data is a list of HotCityBean entries, on top of CommonResponse.
 */
package com.eltetor.http.response;

import com.eltetor.bean.HotCityBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class HotCityResp extends CommonResponse implements Serializable {

	@Expose
	public List<HotCityBean> data;
}
