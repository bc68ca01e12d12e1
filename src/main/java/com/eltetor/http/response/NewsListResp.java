/*
 * Response whose data is a list of NewsEntity items.
 */
package com.eltetor.http.response;

import com.eltetor.bean.NewsEntity;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class NewsListResp extends CommonResponse implements Serializable {

	@Expose
	public List<NewsEntity> data;

	public NewsListResp() {
	}

	/**
	 * Builds a debug string from data alone, which relies on the list's own toString.
	 */
	@Override
	public String toString() {
		return "NewsListResp [data=" + data + "]";
	}

}
