/*
 * Response holding a single AlipayBean as its data, on top of CommonResponse.
 */
package com.eltetor.http.response;

import com.eltetor.bean.AlipayBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AlipayResp extends CommonResponse implements Serializable {
	@Expose
	public AlipayBean data;

}
