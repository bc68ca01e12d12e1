/*
 * Response holding one SystemNotifyDetailBean as data.
 */
package com.eltetor.http.response;

import com.eltetor.bean.SystemNotifyDetailBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SystemNotifyDetailResp extends CommonResponse implements Serializable {

	@Expose
	public SystemNotifyDetailBean data;
}
