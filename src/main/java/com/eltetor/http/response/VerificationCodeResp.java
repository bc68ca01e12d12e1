/*
 * Gson-mapped verification code response whose data field is a Boolean.
 */
package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**@category 验证码*/
public class VerificationCodeResp  extends CommonResponse implements Serializable{
	@Expose
	public Boolean data;
}
