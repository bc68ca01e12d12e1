/*
 * Gson-mapped user QR code response whose data field carries one UserCodeBean.
 */
package com.eltetor.http.response;

import com.eltetor.bean.UserCodeBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**@category 用户二维码*/
public class UserCodeResp  extends CommonResponse implements Serializable{
	@Expose
	public UserCodeBean data;

}
