/*
 * Gson-mapped response whose data field carries a list of system notification beans.
 */
package com.eltetor.http.response;

import com.eltetor.bean.SystemNotifyBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SystemNotifyResp extends CommonResponse implements Serializable{
		
	@Expose
	public List<SystemNotifyBean> data;

}
