/*
 * Turns the JSON reply of a channel or video-category request into an LMessage, choosing the
 * response class by the request id the reply belongs to. onParse hands the text to parseJson,
 * which deserializes it with JsonUtils. It sets arg1 to 0 when base.code is "000000" and otherwise
 * copies base.msg into str. It then attaches the parsed reply as obj. The other overrides are
 * MHandler callbacks that each pass a fixed text to T.ss, or to L.i for onStop, without using
 * requestId.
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
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.SubChannelListResp;
import com.eltetor.http.response.VideoCategoryResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class ChannelHandler extends MHandler{
	/**
	 * 自定义频道查询子类型列表
	 */
	public static final int QUERY_SUB_CHANNEL_LIST = 3001;
	/**
	 * 自定义频道查询全类型列表
	 */
	public static final int QUERY_ALL_CHANNEL_LIST = 3002;
	/**
	 * 查询开机类型列表
	 */
	public static final int QUERY_STRAT_CHANNEL_LIST = 3003;
	/**
	 * 排序频道列表
	 */
	public static final int SORT_CHANNEL_LIST = 6002;
	/**
	 * 删除自定义频道
	 */
	public static final int DEL_CUSTOM_CHANNEL = 13008;
	/**
	 * 视频类型查询
	 */
	public static final int VIDEO_CATEGORY=13012;
	public ChannelHandler(LActivity activity) {
		super(activity);
	}

	public ChannelHandler(LFragment fragment) {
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
		 // An id with no case here falls through and returns a fresh LMessage with nothing set, so
		 // a new request id needs its own case.
		 switch (requestId) {
		case QUERY_SUB_CHANNEL_LIST:
			SubChannelListResp subresp = JsonUtils.fromJson(json,
					SubChannelListResp.class);
			// The constant comes first in equals, so a null code takes the else branch instead of
			// throwing; a null base would still throw a NullPointerException out of onParse.
			if ("000000".equals(subresp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(subresp.base.msg);
			}
			msg.setObj(subresp);
			break;
		case QUERY_ALL_CHANNEL_LIST:
		// Three ids share one response shape; for example, a reply to request 6002 is read as
		// AllChannelListResp exactly like one to 3002.
		case QUERY_STRAT_CHANNEL_LIST:
		case SORT_CHANNEL_LIST:
			AllChannelListResp allresp = JsonUtils.fromJson(json,
					AllChannelListResp.class);
			if ("000000".equals(allresp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(allresp.base.msg);
			}
			// obj is set in both branches, so the caller gets the parsed reply even when the code
			// marks a failure.
			msg.setObj(allresp);
			break;
		case DEL_CUSTOM_CHANNEL:
			CommonResponse resp = JsonUtils.fromJson(json, CommonResponse.class);
			if ("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
		case VIDEO_CATEGORY:
			VideoCategoryResp videoresp = JsonUtils.fromJson(json,
					VideoCategoryResp.class);
			if ("000000".equals(videoresp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(videoresp.base.msg);
			}
			msg.setObj(videoresp);
			break;
		}
		 
		 return msg;
	}

	/**
	 * Each of these callbacks ignores requestId, so every request of this handler gets the same
	 * text.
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
