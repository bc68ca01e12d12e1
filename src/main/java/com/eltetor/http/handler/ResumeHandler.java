/*
 * Parses the reply to request URL_QUERY_USER_RESUME into a ResumeResp and returns it inside an
 * LMessage. arg1 is 0 when the code means success, and str carries base.msg otherwise. The
 * remaining overrides answer MHandler's stop and failure callbacks with one fixed text each.
 */
package com.eltetor.http.handler;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.util.L;
import com.ZalvoLix.widget.T;
import com.eltetor.common.MHandler;
import com.eltetor.http.response.ResumeResp;
import com.eltetor.utils.JsonUtils;

import org.json.JSONException;

public class ResumeHandler extends MHandler {

	/** 根据用户ID，查询用户简历信息 */
	public static final int URL_QUERY_USER_RESUME = 15000;

	/**
	 * Either constructor only hands the owning activity or fragment to MHandler; this class keeps
	 * no state of its own.
	 */
	public ResumeHandler(LActivity activity) {
		super(activity);
	}

	public ResumeHandler(LFragment fragment) {
		super(fragment);
	}

	@Override
	protected void onStop(int requestId) {
		L.i("线程停止");

	}

	@Override
	protected void onOtherExc(int requestId) {
		T.ss("其它异常");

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
	protected void onLoginNone(int requestId) {
		T.ss("用户并未存有登录帐号异常");

	}

	@Override
	protected void onLoginError(int requestId) {
		T.ss("自动登录错误异常");

	}

	@Override
	public LMessage onParse(String json, int requestId)
			throws LLoginException, JSONException, LLoginException {
		LMessage msg = new LMessage();
		switch (requestId) {
		/** 根据用户ID，查询用户简历信息 */
		case URL_QUERY_USER_RESUME:
			ResumeResp srResp = JsonUtils.fromJson(json,
					ResumeResp.class);
			/** 请求接口成功 */
			if ("000000".equals(srResp.base.code)
					|| "000004".equals(srResp.base.code)) {
				msg.setArg1(0);
			}
			/** 错误信息提示 */
			else {
				msg.setStr(srResp.base.msg);

			}
			// The reply object is attached whether or not the code was a success.
			msg.setObj(srResp);
			break;
		default:
			break;

		}
		return msg;
	}

}
