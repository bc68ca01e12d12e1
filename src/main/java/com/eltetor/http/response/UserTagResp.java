/*
 * Gson-mapped response whose data field carries the list of user tag beans.
 */
package com.eltetor.http.response;

import com.eltetor.bean.UserTagBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class UserTagResp extends CommonResponse implements Serializable {
	
	@Expose
	public List<UserTagBean> data;
}
