/*
 * Gson-mapped response whose data field is a Boolean result.
 */
package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UpdateUserAddressResp extends CommonResponse implements Serializable{
	
	@Expose
	public Boolean data;
}
