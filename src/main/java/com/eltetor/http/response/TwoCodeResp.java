/*
 * Gson-mapped response whose data field is a plain string payload.
 */
package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TwoCodeResp extends CommonResponse implements Serializable{
	@Expose
	public String data;
}
