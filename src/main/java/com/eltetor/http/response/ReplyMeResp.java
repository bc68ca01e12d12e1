/*
 * Extends CommonResponse with a list of ReplyMeBean entries as data.
 */
package com.eltetor.http.response;

import com.eltetor.bean.ReplyMeBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/***
 * 
 * @description 回复消息
 *
 */
public class ReplyMeResp extends CommonResponse implements Serializable{
	@Expose
	public List<ReplyMeBean> data;
}
