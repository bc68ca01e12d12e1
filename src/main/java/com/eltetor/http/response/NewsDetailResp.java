/*
 * Response holding one NewsDetailEntity as data.
 */
package com.eltetor.http.response;

import com.eltetor.bean.NewsDetailEntity;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class NewsDetailResp extends CommonResponse implements Serializable {

	@Expose
	public NewsDetailEntity data;

	public NewsDetailResp() {
	}

	/**
	 * Builds a debug string from data only, without the inherited fields.
	 */
	@Override
	public String toString() {
		return "NewsListResp [data=" + data + "]";
	}

}
