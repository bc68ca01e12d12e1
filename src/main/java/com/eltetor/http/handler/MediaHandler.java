/*
 * Parses the self-media list replies for three queries: by category, followed by the user, and
 * search. All three return the same MediaResp shape, so parseJson lets their ids share one branch.
 * It can be owned by an LActivity or an LFragment. The exception hooks pass T.ss a fixed message
 * for each failure kind, and onStop logs through L.i.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.MediaResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

/**
 * 自媒体列表：按分类、我关注的、搜索
 */
public class MediaHandler extends MHandler {
	/**
	 * 按分类查询自媒体
	 */
	public static final int QUERY_MEDIA_BY_TYPE = 10025;
	/**
	 * 我关注的自媒体
	 */
	public static final int QUERY_MY_MEDIA = 10026;
	/**
	 * 搜索自媒体
	 */
	public static final int SEARCH_MEDIA = 10027;

	public MediaHandler(LActivity activity) {
		super(activity);
	}

	public MediaHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	public LMessage onParse(String json, int requestId)
			throws LLoginException, JSONException, Exception {
		return parseJson(json, requestId);
	}

	/**
	 * Request ids 10025, 10026 and 10027 all deserialize into MediaResp. The caller tells them
	 * apart by the requestId it receives back, not by anything in the message. arg1 is 0 only for
	 * code "000000"; otherwise str carries base.msg. The response is attached in both cases.
	 */
	private LMessage parseJson(String json, int requestId) throws JSONException, LLoginException {
		LMessage msg = new LMessage();
		switch (requestId) {
		case QUERY_MEDIA_BY_TYPE:
		case QUERY_MY_MEDIA:
		case SEARCH_MEDIA:
			MediaResp resp = JsonUtils.fromJson(json, MediaResp.class);
			if ("000000".equals(resp.base.code)) {
				msg.setArg1(0);
			} else {
				msg.setStr(resp.base.msg);
			}
			msg.setObj(resp);
			break;
		}
		return msg;
	}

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
