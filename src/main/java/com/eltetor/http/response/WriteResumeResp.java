/*
 * Gson-mapped resume response whose data field is a Boolean.
 */
package com.eltetor.http.response;

import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

/**@category 填写简历*/
public class WriteResumeResp  extends CommonResponse {
	@Expose
	public Boolean data;

}
