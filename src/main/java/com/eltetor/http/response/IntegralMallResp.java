/*
 * Response holding one IntegralMallBean object as data.
 */
package com.eltetor.http.response;

import com.eltetor.bean.IntegralMallBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class IntegralMallResp extends CommonResponse implements Serializable {

	@Expose
	public IntegralMallBean data;
}
