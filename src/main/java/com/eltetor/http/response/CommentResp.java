/*
 * Single-comment counterpart of the comment list response, where data holds one CommentBean.
 */
package com.eltetor.http.response;

import com.eltetor.bean.CommentBean;
import com.eltetor.http.CommonResponse;
import com.google.gson.annotations.Expose;

/***
 * 
 * @description 评论返回
 *
 */
public class CommentResp extends CommonResponse {

	@Expose
	public CommentBean data;

}
