/*
 * Gson-mapped update response whose data field carries one UpdateBean.
 */
package com.eltetor.http.response;

import com.eltetor.bean.UpdateBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**@category 更新*/
public class UpdateResp extends CommonResponse implements Serializable{
	
	@Expose
	public UpdateBean data;
}
