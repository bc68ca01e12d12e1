/*
 * Extends CommonResponse with a data list of IndexBean entries.
 */
package com.eltetor.http.response;

import com.eltetor.bean.IndexBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/***
 * 
 * @description 首页返回
 *
 */
public class GetIndexResp extends CommonResponse implements Serializable {

	@Expose
	public List<IndexBean> data;

}
