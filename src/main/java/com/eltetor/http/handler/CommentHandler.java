/*
 * Parses replies to comment requests into LMessage results keyed by request id: the hot and new
 * lists, posting a comment or a reply, and a praise or tramp vote. parseJson picks the response
 * class for each id. It sets arg1 to 0 on the accepted codes and otherwise stores base.msg in str.
 * The constructors take an activity, a fragment or one of three adapters, and each passes it
 * straight to the MHandler constructor.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonResponse;
import com.eltetor.http.response.CommentListResp;
import com.eltetor.http.response.CommentResp;
import com.eltetor.ui.adapter.BoomAdapter;
import com.eltetor.ui.adapter.ComunityAdapter;
import com.eltetor.ui.adapter.PersonalCenterBoomAdapter;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class CommentHandler extends MHandler{
	/**
	 * String type codes, separate from the int request ids below; the values skip "3" and "4", and
	 * TYPE_NEWS "5" is declared after TYPE_BOOM "6", so go by value, not by position.
	 */
	public static final String TYPE_HOT = "0"; 
	public static final String TYPE_NEW = "1";
	public static final String TYPE_SORT = "2";
	public static final String TYPE_BOOM = "6";
	public static final String TYPE_NEWS = "5";
	public static final String TYPE_FUNNY = "7";
	public static final String TYPE_BEAUTIFUL = "8";
	public static final String TYPE_JOKE = "9";
	public static final String TYPE_ATLAS = "10";
	/**
	 * 热评列表
	 */
	public static final int QUERY_COMMENT_LIST_HOT = 6000;
	/**
	 * 新评列表
	 */
	public static final int QUERY_COMMENT_LIST_NEW = 6001;
	/**
	 * 评论
	 */
	public static final int COMMENT = 6002;
	/**
	 * 评论的评论
	 */
	public static final int COMMENT_TO_COMMENT = 6003;
	/**
	 * 赞或者踩
	 */
	public static final int PRAISE_OR_TRAMP = 6004;
	
	public CommentHandler(LActivity activity) {
		super(activity);
	}
	
	public CommentHandler(BoomAdapter boomAdapter) {
		super(boomAdapter);
	}

	public CommentHandler(ComunityAdapter comunityAdapter) {
		super(comunityAdapter);
	}
	public CommentHandler(PersonalCenterBoomAdapter boomAdapter) {
		super(boomAdapter);
	}
	public CommentHandler(LFragment fragment) {
		super(fragment);
	}
	@Override
	public LMessage onParse(String json, int requestId)
			throws LLoginException, JSONException, Exception {
		LMessage msg = parseJson(json, requestId);
		return msg;
	}
	
	private LMessage parseJson(String json, int requestId) throws JSONException, LLoginException{
		 LMessage msg = new LMessage();
		 switch(requestId){
		 case QUERY_COMMENT_LIST_HOT:
		 case QUERY_COMMENT_LIST_NEW:
			 // The list reply goes into the resp field rather than a local, so it stays on the
			 // handler after this call and is replaced by each later hot or new list reply.
			 resp = JsonUtils.fromJson(json, CommentListResp.class);
			 // "000003" is also accepted as a successful answer
			 if ("000000".equals(resp.base.code) || "000003".equals(resp.base.code)) {
				 msg.setArg1(0);
			 }else {
				 msg.setStr(resp.base.msg);
			 }
			 msg.setObj(resp);
			 break;
		 case COMMENT:
		 case COMMENT_TO_COMMENT:
			 // Posting a comment and replying to a comment share the CommentResp shape and the
			 // same success test.
			 CommentResp crs = JsonUtils.fromJson(json, CommentResp.class);
			 if ("000000".equals(crs.base.code)) {
				 msg.setArg1(0);
			 }else {
				 msg.setStr(crs.base.msg);
			 }
			 msg.setObj(crs);
			 break;
		 case PRAISE_OR_TRAMP:
			 CommonResponse cr = JsonUtils.fromJson(json, CommonResponse.class);
			 // Only "000000" counts here, while the list cases above also accept "000003".
			 if ("000000".equals(cr.base.code)) {
				 msg.setArg1(0);
			 }else {
				 msg.setStr(cr.base.msg);
			 }
			 // This case attaches no obj, so the outcome of a vote is carried only by arg1 or str.
			 break;
		 }
		 
		 return msg;
	}
	
	/**
	 * Holds the latest parsed comment list; it starts null and is first set by a
	 * QUERY_COMMENT_LIST_HOT or QUERY_COMMENT_LIST_NEW reply.
	 */
	private CommentListResp resp=null;
	
	/**
	 * The failure callbacks pass a fixed text to T.ss whatever the requestId; onStop passes its
	 * text to L.i instead.
	 */
	@Override
	protected void onNetWorkExc(int requestId) {
		T.ss("网络请求发现异常");
	}

	@Override
	protected void onParseExc(int requestId) {
		T.ss("数据解析发现异常");
	}

	@Override
	protected void onLoginError(int requestId) {
		T.ss("自动登录错误异常");
	}

	@Override
	protected void onLoginNone(int requestId) {
		T.ss("用户并未存有登录帐号异常");
	}
	
	@Override
	protected void onOtherExc(int requestId) {
		T.ss("其它异常");
	}
	
	@Override
	protected void onStop(int requestId) {
		L.i("线程停止");
	}

}
