/*
 * Response holding one BoomRespData object as data, rather than a list.
 */
package com.eltetor.http.response;

import com.eltetor.bean.BoomRespData;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BoomListResp extends CommonResponse implements Serializable {

	@Expose
	public BoomRespData data;

	public BoomListResp() {
	}

	/**
	 * Builds a debug string from data and from the inherited base field.
	 */
	@Override
	public String toString() {
		return "BoomListResp [data=" + data + ", base=" + base + "]";
	}

}
